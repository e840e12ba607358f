// Stand-in for the TT ad SDK's manager (com.bytedance.sdk.openadsdk): it makes the loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
