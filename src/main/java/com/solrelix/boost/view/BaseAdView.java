package com.solrelix.boost.view;

import android.view.View;

/**
 * Holds a content view and looks up the views in it.
 */
public class BaseAdView {

    private View contentView;

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
