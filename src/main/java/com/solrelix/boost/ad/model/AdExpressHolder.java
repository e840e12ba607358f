/*
 * Keeps one TT express ad. show sets an interaction listener and starts rendering, then places the
 * ad's view into a container once rendering succeeds. addToContainer can also be called directly
 * once the ad has a rendered view.
 */
package com.solrelix.boost.ad.model;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A TT express feed ad.
 */
public class AdExpressHolder {

    private final TTNativeExpressAd ad;

    public AdExpressHolder(TTNativeExpressAd ad, String codeId, int entrance) {
        this.ad = ad;
    }

    public void setInteractionListener(TTNativeExpressAd.ExpressAdInteractionListener listener) {
        ad.setExpressInteractionListener(listener);
    }

    public void render() {
        ad.render();
    }

    public TTNativeExpressAd getExpressAd() {
        return ad;
    }

    /**
     * Moves the rendered ad view into container.
     */
    public void addToContainer(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        View view = ad.getExpressAdView();
        // A view can have only one parent, and addView throws if it already has one, so it is
        // detached from any earlier container first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, layoutParams);
    }

    /**
     * Renders the ad and puts its view into the container, which then holds only that view. Every
     * caller passes no listener.
     */
    public void show(final ViewGroup container, TTNativeExpressAd.ExpressAdInteractionListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clears whatever the container held before, such as a placeholder, so only the
                // ad's view remains.
                container.removeAllViews();
                addToContainer(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        // Rendering starts only after the listener is set, so the success callback reaches it.
        ad.render();
    }
}
