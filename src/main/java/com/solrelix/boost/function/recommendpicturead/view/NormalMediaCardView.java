/*
 * Base for recommend cards on the media card layout: initViews inflates it into the card and
 * caches the title, preview, subtitle, description and play views. bindData fills them from a
 * RecommendBean, loading the preview through the base class's loadImage. Subclasses inherit both
 * and rely on initViews having run before bindData, since bindData writes straight into those
 * fields.
 */
package com.solrelix.boost.function.recommendpicturead.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.function.recommendpicturead.daprlabs.cardstack.RecommendBean;

public abstract class NormalMediaCardView  extends BaseCardView {

    private static final String TAG = "NormalMediaCardView";

    protected View rootView;

    protected TextView titleView;
    protected ImageView previewView;
    protected TextView subtitleView;
    protected TextView descriptionView;
    protected ImageView playView;

    protected LinearLayout contentLayout;

    public NormalMediaCardView(Context context, int layoutMode) {
        super(context, layoutMode);
    }

    @Override
    protected void initViews() {
        // Inflating with this as root attaches the layout to the card itself, so rootView is the
        // card.
        rootView = LayoutInflater.from(context).inflate(R.layout.recommend_normal_media_card_view, this);

        contentLayout = (LinearLayout) rootView.findViewById(com.sdspeed.cleaner.R.id.at3);

        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        previewView = (ImageView) rootView.findViewById(R.id.privew_iv);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle_tv);
        descriptionView = (TextView) rootView.findViewById(R.id.description_tv);
        playView = (ImageView) rootView.findViewById(R.id.play_iv);

        // Mode 2 centers the content; other modes keep the layout's own gravity.
        if (layoutMode == 2) {
            contentLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The play view is not touched here and keeps its state from the layout.
     */
    @Override
    public void bindData(RecommendBean bean){
        titleView.setText(bean.getTitle());
        loadImage(bean.getPreviewUrl(),previewView);
        subtitleView.setText(bean.getSubtitle());
        descriptionView.setText(bean.getDescription());
    }
}
