// Stand-in part of the TT ad SDK (com.bytedance.sdk.openadsdk): what all its ads share. The
// stand-in's ads open a page (interaction type 2) and never download an app.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

abstract class TTBaseAd {

    final Context context;
    final AdSlot slot;
    TTAppDownloadListener downloadListener;

    TTBaseAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
