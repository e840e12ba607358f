// Stand-in for the TT ad SDK's banner ad (com.bytedance.sdk.openadsdk): a plain view of the size
// the slot accepts.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTBannerAd extends TTBaseAd {

    private final View bannerView;
    private int slideIntervalTime;

    TTBannerAd(Context context, AdSlot slot) {
        super(context, slot);
        bannerView = new View(context);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(slot.getImageWidth(), slot.getImageHeight()));
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setSlideIntervalTime(int millis) {
        slideIntervalTime = millis;
    }
}
