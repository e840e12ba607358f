package com.solrelix.boost.function.screenonad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.model.ExpressAdWrapper;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.screenonad.ui.ScreenOnAdActivity;
import com.solrelix.boost.function.screenonad.ui.ScreenOnAdBaseView;

/**
 * Shows the ad of entrance 36 when the screen comes on: loads it once the ad SDK is ready, and on
 * each screen-on prepares the view of a loaded ad not shown yet (or, for an interstitial, the ad
 * itself), opens ScreenOnAdActivity and loads the next one.
 */
public class ScreenOnAdManager {

    private static final int ENTRANCE = 36;

    private static ScreenOnAdManager sInstance;

    private final Context context;
    private AdData lastAd;
    private ScreenOnAdBaseView adView;
    private ExpressAdWrapper interstitialAd;

    private ScreenOnAdManager(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onScreenOn();
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_ON));
        BCleanApplication.getEventBus().register(this);
        if (AdManager.isReady()) {
            AdManager.getInstance().requestAd(ENTRANCE, 0);
        }
    }

    /**
     * Called once, at the app's start.
     */
    public static void init(Context context) {
        sInstance = new ScreenOnAdManager(context.getApplicationContext());
    }

    public static ScreenOnAdManager getInstance() {
        return sInstance;
    }

    /**
     * Arrives on the thread that started the ad SDK; the request is made on the main thread.
     */
    public void onEvent(AdLoadedEvent event) {
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isReady()) {
                    AdManager.getInstance().requestAd(ENTRANCE, 0);
                }
            }
        });
    }

    private void onScreenOn() {
        adView = null;
        interstitialAd = null;
        if (!AdManager.isReady()) {
            return;
        }
        AdData ad = AdManager.getInstance().getFirstAd(ENTRANCE);
        if (ad != null && ad != lastAd) {
            lastAd = ad;
            if (ad.getRawAd() instanceof ExpressAdWrapper) {
                interstitialAd = (ExpressAdWrapper) ad.getRawAd();
                ScreenOnAdActivity.startAdWithInterstitial(context);
            } else {
                adView = ScreenOnAdBaseView.create(context, ad);
                ScreenOnAdActivity.startAd(context);
            }
        }
        AdManager.getInstance().requestAd(ENTRANCE, 0);
    }

    public ScreenOnAdBaseView getAdView() {
        return adView;
    }

    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.getAd().showInteractionExpressAd(activity);
            interstitialAd = null;
        }
    }
}
