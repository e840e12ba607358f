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
}
