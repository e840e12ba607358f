package com.solrelix.boost.function.openappad.model;

import android.view.View;
import android.view.ViewGroup;

/**
 * The open-app splash ad on its screen: the container it shows in and its skip view.
 */
public class OpenAppAdController {

    private ViewGroup container;
    private View skipView;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }
}
