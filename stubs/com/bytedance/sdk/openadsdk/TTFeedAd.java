// Stand-in for the TT ad SDK's feed ad (com.bytedance.sdk.openadsdk): one large image (mode 3),
// no video, so it has no view of its own.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public int getImageMode() {
        return 3;
    }

    public View getAdView() {
        return null;
    }
}
