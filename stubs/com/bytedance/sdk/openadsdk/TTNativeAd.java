// Stand-in for the TT ad SDK's native ad (com.bytedance.sdk.openadsdk).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTNativeAd extends TTBaseAd {

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
    }
}
