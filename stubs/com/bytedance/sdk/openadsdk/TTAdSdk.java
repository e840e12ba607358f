// Stand-in for the TT (Pangle) ad SDK's entry point (com.bytedance.sdk.openadsdk), an ad service
// that no registry serves: it keeps the config it was handed and makes loaders that fetch nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init appId=" + config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
