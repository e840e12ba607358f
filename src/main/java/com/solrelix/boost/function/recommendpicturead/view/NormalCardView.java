/*
 * Base for recommend cards built on the normal card layout, which inflates it and caches its
 * title, preview, icon, subtitle, description, button and bottom views for subclasses to fill.
 * When the layout mode is 2, the content is centered.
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

public abstract class NormalCardView extends BaseCardView {

    protected View rootView;

    protected TextView titleView;
    protected ImageView previewView;
    protected ImageView iconView;
    protected TextView subtitleView;
    protected TextView descriptionView;
    protected ImageView buttonView;

    protected LinearLayout contentLayout;
    protected LinearLayout bottomLayout;

    public NormalCardView(Context context, int layoutMode) {
        super(context, layoutMode);
    }

    @Override
    protected void initViews() {
        // Inflating with this as root attaches the layout to the card itself, so rootView is the
        // card.
        rootView = LayoutInflater.from(context).inflate(R.layout.recommend_normal_card_view, this);

        contentLayout = (LinearLayout) rootView.findViewById(com.sdspeed.cleaner.R.id.at3);

        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        previewView = (ImageView) rootView.findViewById(R.id.privew_iv);
        iconView = (ImageView) rootView.findViewById(R.id.icon_iv);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle_tv);
        descriptionView = (TextView) rootView.findViewById(R.id.description_tv);
        buttonView = (ImageView) rootView.findViewById(R.id.button_tv);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);

        // Only mode 2 changes gravity; other modes keep the layout's own gravity.
        if (layoutMode == 2) {
            contentLayout.setGravity(Gravity.CENTER);
        }
    }
}
