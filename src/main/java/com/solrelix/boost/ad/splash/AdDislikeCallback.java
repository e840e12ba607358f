package com.solrelix.boost.ad.splash;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.util.log.Logger;

/**
 * The dislike callback of a TT ad: a reason picked for the ad is logged with its module.
 */
public abstract class AdDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    private final AdData adData;

    public AdDislikeCallback(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void onSelected(int position, String value) {
        Logger.log("AdDislike", "module " + adData.getModuleData().getModuleId() + " disliked: " + value);
    }

    @Override
    public void onCancel() {
    }
}
