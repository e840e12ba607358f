package com.solrelix.boost.ad.model;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A TT express feed ad with the code id and the entrance it was loaded for.
 */
public class AdExpressHolder {

    private final TTNativeExpressAd ad;
    private final String codeId;
    private final int entrance;

    public AdExpressHolder(TTNativeExpressAd ad, String codeId, int entrance) {
        this.ad = ad;
        this.codeId = codeId;
        this.entrance = entrance;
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
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, layoutParams);
    }

    /**
     * Renders the ad and puts its view into the container, which then holds only that view; the
     * listener, when given, hears the ad's shows and clicks.
     */
    public void show(final ViewGroup container, final TTNativeExpressAd.ExpressAdInteractionListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked(view, type);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow(view, type);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (listener != null) {
                    listener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.removeAllViews();
                addToContainer(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
        ad.render();
    }
}
