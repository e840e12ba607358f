/*
 * Base of the recommend cards. The constructor stores the context and layout mode, has the
 * subclass build its views, and makes the whole card clickable. Shows and clicks are reported
 * under the subclass's getType number, and loadImage fetches an image into a view asynchronously.
 */
package com.solrelix.boost.function.recommendpicturead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.solrelix.boost.function.recommendpicturead.daprlabs.cardstack.RecommendBean;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.util.imageloader.ImageLoader;

/**
 * One card of the recommend stack: builds its views on creation, is filled from a RecommendBean,
 * and reports its shows and clicks by card type.
 */
public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {

    protected final Context context;
    protected final int layoutMode;

    public BaseCardView(Context context, int layoutMode) {
        super(context);
        this.context = context;
        this.layoutMode = layoutMode;
        // Called before any subclass constructor body or field initializer runs; context and
        // layoutMode are already set for it.
        initViews();
        setOnClickListener(this);
    }

    protected abstract void initViews();

    public abstract void bindData(RecommendBean bean);

    protected abstract int getType();

    public void onShow() {
        StatisticsReporter.report("recommend_card_show", getType());
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.report("recommend_card_click", getType());
    }

    protected void loadImage(String url, final ImageView imageView) {
        ImageLoader.load(context, url, 0, 0, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed(String url) {
            }
        }, new DefaultRetryPolicy());
    }
}
