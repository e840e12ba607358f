package com.solrelix.boost.function.functionad.view;

import android.content.Context;

import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.event.OnLoadAdFailEvent;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.AdFilledEvent;
import com.solrelix.boost.function.functionad.view.adview.AdmobContentView;
import com.solrelix.boost.function.functionad.view.adview.AdmobInstallView;
import com.solrelix.boost.function.functionad.view.adview.ClassicCurtainAdView;
import com.solrelix.boost.function.functionad.view.adview.GasCurtainAdView;
import com.solrelix.boost.function.functionad.view.card.AdCardView;

/**
 * Makes the page for the result page's ad: the AdMob ads get their own views, banners and
 * express ads are placed as they are, and the other native ads get the curtain or card that the
 * function's ad type asks for (2: the GAS curtain, 3: the card, otherwise the classic curtain).
 * Full-screen, video and interaction ads have no page: they are shown as interstitials.
 */
public class AdPageFactory {

    private final int adType;
    private AdData ad;
    private AdPage page;

    /**
     * @param order the loaded ad to take, from 1; the result page asks only for the first, the one taken
     */
    public AdPageFactory(int order, int adType) {
        this.adType = adType;
    }

    /**
     * Takes the function's ad from the cache, and posts whether there is one.
     */
    public void load() {
        ad = AdManager.getInstance().getAd();
        BCleanApplication.postEvent(ad != null ? new AdFilledEvent() : new OnLoadAdFailEvent());
    }

    public AdPage createAdPage(Context context) {
        if (ad == null || ad.isFullScreenType() || ad.isVideoType() || ad.isInterstitialType()) {
            return null;
        } else if (ad.isAdmobInstallAd()) {
            page = new AdmobInstallView(context, ad, adType);
        } else if (ad.isAdmobContentAd()) {
            page = new AdmobContentView(context, ad, adType);
        } else if (ad.isBanner() || ad.isViewAd()) {
            page = new BannerAdPage(context, ad);
        } else if (ad.isTTExpressAd() || ad.isGdtExpressAd() || ad.isExpressHolderAd()) {
            page = new NativeAdPage(context, ad);
        } else if (adType == 2) {
            page = new GasCurtainAdView(context, ad, adType);
        } else if (adType == 3) {
            page = new AdCardView(context, ad, adType);
        } else {
            page = new ClassicCurtainAdView(context, ad, adType);
        }
        return page;
    }

    public void destroy() {
        if (page != null) {
            page.onRelease();
        }
    }
}
