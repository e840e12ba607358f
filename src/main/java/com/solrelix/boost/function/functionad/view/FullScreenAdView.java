/*
 * Hosts a full-screen ad page inside rootView and decides when that page appears. The constructor
 * registers on the app event bus, picks a title bar from the ad currently held by AdManager,
 * starts AdPageFactory loading, and hides the back sign for 3000 ms. It also posts a 500 ms check
 * that may request an interstitial and then schedules showAd. Fill, big-result, timeout and
 * failure events also schedule showAd, but hasAdShown lets only the first run add a page.
 * hasAdCancelled, set by pause, destroy, interstitial close or a matching click, stops the 500 ms
 * checks. onDestroy unregisters the bus and releases the managers.
 */
package com.solrelix.boost.function.functionad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.solrelix.boost.abtest.ABTest;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.event.OnLoadAdFailEvent;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.CommonTitle;
import com.solrelix.boost.eventbus.event.AdClickEvent;
import com.solrelix.boost.eventbus.event.AdFilledEvent;
import com.solrelix.boost.function.functionad.FunctionAdManager;
import com.solrelix.boost.function.functionad.event.AdPageBackEvent;
import com.solrelix.boost.function.functionad.event.AdTitleEvent;
import com.solrelix.boost.function.functionad.event.BigResultShownEvent;
import com.solrelix.boost.function.functionad.event.OnLoadAdTimeoutEvent;
import com.solrelix.boost.function.functionad.listener.AdListener;
import com.solrelix.boost.function.functionad.model.FunctionAdEntry;
import com.solrelix.boost.function.functionad.view.adview.AdmobContentView;
import com.solrelix.boost.function.functionad.view.adview.AdmobInstallView;
import com.solrelix.boost.function.functionad.view.adview.GasCurtainAdView;
import com.solrelix.boost.function.functionad.view.adview.InterstitialTitleBar;
import com.solrelix.boost.function.functionad.view.adview.ResultTitleBar;
import com.solrelix.boost.function.functionad.view.card.AdCardView;
import com.solrelix.boost.util.log.Logger;
import com.solrelix.boost.view.BaseAdView;
import com.sdspeed.cleaner.R;

public class FullScreenAdView extends BaseAdView implements CommonTitle.OnBackListener {

    /**
     * Holds the last showInterstitial result; while it is false, every later 500 ms check asks
     * again.
     */
    private boolean interstitialShown;
    /**
     * Static, so every instance shares it and each constructor overwrites it; it is used as the
     * interstitial position and to match AdClickEvent module ids.
     */
    private static int adPosition;
    private ViewGroup contentContainer;
    private FunctionAdManager adManager;
    /**
     * Set by fill, timeout and failure events, but only logged.
     */
    private boolean hasAdFilled;
    private boolean hasAdShown;
    private boolean hasAdCancelled;
    private boolean hasBigResultShown;
    private final AdPageFactory adFactory;
    private ViewGroup rootView;
    private Context context;
    private CommonTitle titleBar;
    /**
     * Only onAdClosed acts: it marks the page cancelled so pending auto-show checks stop.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdClosed() {
            hasAdCancelled = true;
        }
    };
    private int adType;
    /**
     * At most one of the two bars is created; both stay null when AdManager has no ad at
     * construction.
     */
    private ResultTitleBar resultView;
    private InterstitialTitleBar interstitialView;
    private boolean skipAutoShow;

    public FullScreenAdView(Context context, final ViewGroup rootView, FunctionAdEntry entryModel, int position, boolean skipAutoShow) {
        this.context = context;
        this.rootView = rootView;
        setContentView(rootView);
        BCleanApplication.getEventBus().register(this);
        adManager = FunctionAdManager.getInstance();
        this.adPosition = position;
        this.skipAutoShow = skipAutoShow;
        adType = entryModel.getType();

        AdData ad = AdManager.getInstance().getAd();
        if (ad != null) {
            // Full-screen, video or interstitial ads get a ResultTitleBar; any other ad type gets
            // an InterstitialTitleBar.
            if (ad.isFullScreenType() || ad.isVideoType() || ad.isInterstitialType()) {
                resultView = new ResultTitleBar(context, rootView, entryModel);
            } else {
                interstitialView = new InterstitialTitleBar(context, rootView, entryModel);
            }
        }
        // Created with 1 and the entry type, and loading starts now so that a page may be ready
        // when showAd calls createAdPage.
        adFactory = new AdPageFactory(1, adType);
        adFactory.load();
        contentContainer = (ViewGroup) rootView.findViewById(R.id.bc);

        titleBar = findView(com.solrelix.boost.R.id.full_screen_title_layout);
        titleBar.setBackGroundTransparent();
        titleBar.setTitleName("");
        titleBar.setBackSignVisibility(false);
        // show the back sign and accept back presses only after a delay
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this delayed runnable registers the back listener, so onBackClick cannot
                // post AdPageBackEvent during the first 3000 ms.
                titleBar.setBackSignVisibility(true);
                titleBar.refreshBackSign();
                titleBar.setOnBackListener(FullScreenAdView.this);
            }
        }, 3000);

        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, if onPause runs 200 ms after construction, hasAdCancelled is
                // already true when this runs at 500 ms, so neither the interstitial nor showAd is
                // requested.
                if (!skipAutoShow && !hasAdCancelled && !hasAdShown) {
                    // interstitialShown keeps the interstitial from being requested again once it
                    // has been shown.
                    if (!interstitialShown) {
                        Logger.debug("FullScreenAdPage", "isbInterstitial");
                        adManager.setAdListener(adListener);
                        interstitialShown = adManager.showInterstitial(context, adPosition);
                    }
                    scheduleAdShow(false);
                }
            }
        }, 500);
    }

    /**
     * Repeats the constructor's 500 ms check under the same three flags, so a fill that arrives
     * after a page was shown or the view was cancelled does nothing.
     */
    public void onEventMainThread(AdFilledEvent event) {
        hasAdFilled = true;
        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipAutoShow && !hasAdCancelled && !hasAdShown) {
                    if (!interstitialShown) {
                        Logger.debug("FullScreenAdPage", "isbInterstitial");
                        adManager.setAdListener(adListener);
                        interstitialShown = adManager.showInterstitial(context, adPosition);
                    }
                    scheduleAdShow(true);
                }
            }
        }, 500);
    }

    /**
     * Every call posts showAd 1000 ms later on the content view; repeated calls queue several
     * runnables, and only the first to run adds a page.
     */
    private void scheduleAdShow(boolean showNow) {
        Logger.debug("FullScreenAdPage", "mHasAdFilled:"+hasAdFilled+" mHasBigResultShown:"+hasBigResultShown);
        postShowAd(1000L);
    }

    private void postShowAd(long delay) {
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, delay);

    }

    private void showAd() {
        Logger.debug("FullScreenAdPage", "mHasAdShown:"+hasAdShown);
        if (!hasAdShown) {
            Logger.debug("FullScreenAdPage", "showad");
            // The flag is set before createAdPage, so a null page is never retried and the
            // container stays empty.
            hasAdShown = true;
            AdPage adView = adFactory.createAdPage(context);
            if (adView != null) {
                Logger.debug("FullScreenAdPage", "show 完成页广告");
                adView.setParent(contentContainer);
                contentContainer.addView(adView.getContentView());
                adView.onShown();

                // Card pages post no title event; the others post one that asks for a white title
                // for AdMob content, AdMob install and GasCurtain pages and hides the title for
                // native and banner pages.
                if (!(adView instanceof AdCardView)) {
                    AdTitleEvent titleEvent = new AdTitleEvent();
                    if (adView instanceof AdmobContentView || adView instanceof AdmobInstallView || adView instanceof GasCurtainAdView) {
                        titleEvent.setWhiteTitle(true);
                    }

                    if (adView instanceof NativeAdPage || adView instanceof BannerAdPage) {
                        titleEvent.setHideTitle(true);
                    }

                    BCleanApplication.postEvent(titleEvent);
                }
            }
        }
    }

    public void onEventMainThread(BigResultShownEvent event) {
        hasBigResultShown = true;
        scheduleAdShow(true);
    }

    public void onEventMainThread(AdTitleEvent titleEvent) {
        if (titleEvent.isHideTitle()) {
            return;
        }
        AdData ad = AdManager.getInstance().getAd();
        // The bar is picked from the ad current now, which may differ from the one the constructor
        // used. A bar that was never created is skipped, and with no current ad nothing changes.
        if (ad == null) {
            return;
        }
        if (ad.isFullScreenType() || ad.isVideoType() || ad.isInterstitialType()) {
            if (resultView != null) {
                resultView.show();
                // Users in test plan plan_a with user group c get a white title whether or not the
                // event asks for one.
                if (ABTest.getInstance().isTestPlan("plan_a") && ABTest.getInstance().isTestUser("c")) {
                    resultView.setTitleColor(Color.WHITE);
                }
                if (titleEvent.isWhiteTitle()) {
                    resultView.setTitleColor(Color.WHITE);
                }
            }
        } else {
            if (interstitialView != null) {
                interstitialView.show();
                if (ABTest.getInstance().isTestPlan("plan_a") && ABTest.getInstance().isTestUser("c")) {
                    interstitialView.setTitleColor(Color.WHITE);
                }
                if(titleEvent.isWhiteTitle()) {
                    interstitialView.setTitleColor(Color.WHITE);
                }
            }
        }
    }


    /**
     * Timeout and failure are handled like a fill, so the page still goes on to showAd, which may
     * find no page to create.
     */
    public void onEventMainThread(OnLoadAdTimeoutEvent event) {
        Logger.debug("BCleanAdAdapter", "fULLsCREEN_OnLoadAdTimeoutEvent");
        hasAdFilled = true;
        scheduleAdShow(false);
    }

    public void onEventMainThread(OnLoadAdFailEvent event) {
        Logger.debug("BCleanAdAdapter", "fULLsCREEN_OnLoadAdFailEvent");
        hasAdFilled = true;
        scheduleAdShow(false);
    }


    /**
     * Clicks reported for other module ids are ignored.
     */
    public void onEventMainThread(AdClickEvent event) {
        if (event.getModuleId() == adPosition) {
            hasAdCancelled = true;
        }
    }


    /**
     * Stops only the 500 ms checks; showAd runnables already queued still run, because showAd does
     * not read hasAdCancelled.
     */
    public void onPause() {
        hasAdCancelled = true;
    }

    /**
     * Unregistering from the bus stops all the event handlers above; the shared AdManager is
     * released last.
     */
    public void onDestroy() {
        adManager.destroy();
        adFactory.destroy();
        BCleanApplication.getEventBus().unregister(this);
        hasAdCancelled = true;

        AdManager.getInstance().release();
    }

    /**
     * Posts AdPageBackEvent for other components to handle the back press; this view does not
     * close itself.
     */
    @Override
    public void onBackClick() {
        BCleanApplication.getEventBus().post(new AdPageBackEvent());
    }

}
