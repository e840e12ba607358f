// Stand-in for the TT ad SDK's splash ad (com.bytedance.sdk.openadsdk).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * This stub lacks the SDK's getSplashView, so it shows no splash.
 */
public class TTSplashAd extends TTBaseAd {

    private AdInteractionListener interactionListener;

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
