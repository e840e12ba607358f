package com.solrelix.boost.ad.model;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A TT express interaction ad, handed out in place of the SDK's object.
 */
public class ExpressAdWrapper {

    private final TTNativeExpressAd ad;

    public ExpressAdWrapper(TTNativeExpressAd ad) {
        this.ad = ad;
    }

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public void render() {
        ad.render();
    }
}
