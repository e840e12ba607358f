package com.solrelix.boost.function.functionad.view;

import android.view.ViewGroup;

import com.solrelix.boost.view.BaseAdView;

/**
 * One ad placed on the full-screen result page: it builds its content for the page's container,
 * is told when it is shown, and lets go of the ad when the page goes.
 */
public abstract class AdPage extends BaseAdView {

    public void setParent(ViewGroup parent) {
        attachContent(parent);
    }

    protected abstract void attachContent(ViewGroup container);

    public void onShown() {
    }

    protected void onRelease() {
    }
}
