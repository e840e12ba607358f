/*
 * The app card: fills the title, subtitle and description texts, and starts loading the preview
 * and icon images from the bean.
 */
package com.solrelix.boost.function.recommendpicturead.view;

import android.content.Context;

import com.solrelix.boost.function.recommendpicturead.daprlabs.cardstack.RecommendBean;

/**
 * The normal card: an app's texts, preview and icon.
 */
public class NormalAppCardView extends NormalCardView {

    public NormalAppCardView(Context context, int layoutMode) {
        super(context, layoutMode);
    }

    @Override
    public void bindData(RecommendBean bean) {
        titleView.setText(bean.getTitle());
        loadImage(bean.getPreviewUrl(), previewView);
        loadImage(bean.getIconUrl(), iconView);
        subtitleView.setText(bean.getSubtitle());
        descriptionView.setText(bean.getDescription());
    }

    @Override
    protected int getType() {
        // Reported as card type 1; the media card reports 2.
        return 1;
    }
}
