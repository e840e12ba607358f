package com.solrelix.boost.function.screenlock.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.feellucky.event.LuckyCardClickEvent;
import com.solrelix.boost.function.feellucky.luckyad.LuckyAdCard;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.screenlock.manager.ScreenLockManager;
import com.solrelix.boost.home.HomeWidgetController;

/**
 * Sets up the screen lock when the home screen opens, once for the app: loads the lock screen's ad
 * (entrance 19) once the ad SDK is ready, and each time the screen goes off with a loaded ad not
 * shown yet, shows its card on the screen lock and loads the next one. The card's close hides it.
 */
public class ScreenLockInitializer {

    private static final int ENTRANCE = 19;

    /**
     * The application the screen lock is set up for; later home screens of it find it set up.
     */
    private static Context sSetUpFor;

    private AdData lastAd;
    private View adView;

    public ScreenLockInitializer(HomeWidgetController widgetController) {
        Context context = BCleanApplication.getAppContext();
        if (sSetUpFor == context) {
            return;
        }
        sSetUpFor = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onScreenOff(context);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        BCleanApplication.getEventBus().register(this);
        requestAd();
    }

    private void requestAd() {
        if (AdManager.isReady()) {
            AdManager.getInstance().requestAd(ENTRANCE, 0);
        }
    }

    /**
     * Arrives on the thread that started the ad SDK; the request is made on the main thread.
     */
    public void onEvent(AdLoadedEvent event) {
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    public void onEventMainThread(LuckyCardClickEvent event) {
        if (adView != null) {
            ScreenLockManager.getInstance().getViewController().hideView(adView);
            adView = null;
        }
    }

    private void onScreenOff(Context context) {
        if (!AdManager.isReady()) {
            return;
        }
        AdData ad = AdManager.getInstance().getFirstAd(ENTRANCE);
        if (ad != null && ad != lastAd) {
            lastAd = ad;
            LuckyAdCard card = new LuckyAdCard(context, ad, ENTRANCE);
            adView = card.createView(null);
            ScreenLockManager.getInstance().getViewController().showView(adView);
            card.onDisplay();
        }
        requestAd();
    }
}
