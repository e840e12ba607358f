/*
 * Does two jobs through one shared instance. loadAd only posts an AdEntranceEvent for the function
 * and leaves the loading to whoever hears that event. showInterstitial takes the first cached ad
 * for a position and shows it over an Activity. The listener set through setAdListener is read
 * each time showInterstitial runs and hears the full-screen video being shown and closed; destroy
 * clears it.
 */
package com.solrelix.boost.function.functionad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.model.ExpressAdWrapper;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.event.common.AdEntranceEvent;
import com.solrelix.boost.function.functionad.listener.AdListener;
import com.solrelix.boost.launcher.LauncherModel;

/**
 * Asks the ad pipeline for the ad of a function's result screen, and shows the interstitial
 * loaded for a position.
 */
public class FunctionAdManager {

    private static final FunctionAdManager sInstance = new FunctionAdManager();

    private AdListener adListener;

    public static FunctionAdManager getInstance() {
        return sInstance;
    }

    public void loadAd(Context context, int functionId) {
        BCleanApplication.postEvent(new AdEntranceEvent(functionId, 1));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows the full-screen video or interaction ad loaded for the position over the screen.
     *
     * @return whether there was one to show
     */
    public boolean showInterstitial(Context context, int position) {
        // getInstance is null-checked, so a missing AdManager counts as no ad; a context that is
        // not an Activity cannot host the ad.
        AdData ad = AdManager.getInstance() != null ? AdManager.getInstance().getFirstAd(position) : null;
        if (ad == null || !(context instanceof Activity)) {
            return false;
        }
        // Express interstitials are shown before the full-screen check and never reach the
        // listener.
        if (ad.getRawAd() instanceof ExpressAdWrapper) {
            ((ExpressAdWrapper) ad.getRawAd()).getAd().showInteractionExpressAd((Activity) context);
            return true;
        }
        if (!ad.isFullScreenType()) {
            return false;
        }
        // The listener is copied to a final local, so the callbacks keep the one set now even if
        // destroy clears the field while the video plays.
        final AdListener listener = adListener;
        ad.getFullScreenVideoAd().setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.getFullScreenVideoAd().showFullScreenVideoAd((Activity) context);
        // onAdLoaded fires right after the show call, not from an SDK load callback.
        if (listener != null) {
            listener.onAdLoaded();
        }
        return true;
    }

    /**
     * Whether the whole curtain takes an ad's clicks, as the launcher's config says ("1").
     */
    public boolean isFullClickEnabled() {
        // Any value other than "1", including the default "0" used when the key is absent, gives
        // false.
        return "1".equals(LauncherModel.getInstance().getConfig().getString("full_click_area", "0"));
    }

    public void destroy() {
        adListener = null;
    }
}
