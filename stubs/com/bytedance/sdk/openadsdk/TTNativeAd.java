// Stand-in for the TT ad SDK's native ad (com.bytedance.sdk.openadsdk). Without the SDK's server
// the ad has no texts or images. It keeps one dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class TTNativeAd extends TTBaseAd {

    private TTAdDislike dislike;

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        if (dislike == null) {
            dislike = new TTAdDislike(activity);
        }
        return dislike;
    }
}
