/*
 * Wraps one loaded ad as an untyped SDK object plus the AdModuleData that served it. Each isX
 * check is an instanceof test on that object, and the matching getX casts it, so a getter is only
 * valid after its check passes. getAdSource folds the checks into an AdUtils source constant. The
 * offer checks also read the module's source string, because all of the commerce SDK's own ads
 * share the AdInfoBean type.
 */
package com.solrelix.boost.ad.data;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleData;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mopub.nativeads.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.solrelix.boost.ad.AdUtils;
import com.solrelix.boost.ad.model.AdExpressHolder;
import com.solrelix.boost.ad.model.ExpressAdWrapper;

/**
 * One loaded ad: the SDK's ad object and the module that served it. Its kind is the kind of the
 * SDK's object; the commerce SDK's own ads are told apart by the module's source.
 */
public class AdData {

    private final AdModuleData moduleData;
    private final Object rawAd;

    public AdData(AdModuleData moduleData, Object rawAd) {
        this.moduleData = moduleData;
        this.rawAd = rawAd;
    }

    public AdModuleData getModuleData() {
        return moduleData;
    }

    public Object getRawAd() {
        return rawAd;
    }

    public int getModuleId() {
        return moduleData.getModuleId();
    }

    /**
     * Checks run in order, and the first match wins. For example, a TTBannerAd gives SOURCE_TT, a
     * GDT NativeExpressADView gives SOURCE_GDT, and any AdInfoBean gives SOURCE_OFFER whatever its
     * module source is. Anything unmatched, such as a plain View, gives SOURCE_VIEW.
     */
    public int getAdSource() {
        if (isTTFeedAd() || isTTNativeAd() || isTTExpressAd() || isExpressHolderAd() || isBanner()
                || isFullScreenType() || isVideoType()) {
            return AdUtils.SOURCE_TT;
        } else if (isGdtAd() || isGdtExpressAd()) {
            return AdUtils.SOURCE_GDT;
        } else if (isAdmobInstallAd() || isAdmobContentAd()) {
            return AdUtils.SOURCE_ADMOB;
        } else if (isFacebookAd()) {
            return AdUtils.SOURCE_FACEBOOK;
        } else if (isMopubAd()) {
            return AdUtils.SOURCE_MOPUB;
        } else if (rawAd instanceof AdInfoBean) {
            return AdUtils.SOURCE_OFFER;
        }
        return AdUtils.SOURCE_VIEW;
    }

    public boolean isTTFeedAd() {
        return rawAd instanceof TTFeedAd;
    }

    public TTFeedAd getTTFeedAd() {
        return (TTFeedAd) rawAd;
    }

    public boolean isTTNativeAd() {
        // A feed ad also passes the TTNativeAd test, so it is excluded here to keep the two kinds
        // apart. Callers that want both check isTTFeedAd as well.
        return rawAd instanceof TTNativeAd && !isTTFeedAd();
    }

    public TTNativeAd getTTNativeAd() {
        return (TTNativeAd) rawAd;
    }

    public boolean isTTExpressAd() {
        return rawAd instanceof TTNativeExpressAd;
    }

    public TTNativeExpressAd getTTExpressAd() {
        return (TTNativeExpressAd) rawAd;
    }

    public boolean isFullScreenType() {
        return rawAd instanceof TTFullScreenVideoAd;
    }

    public TTFullScreenVideoAd getFullScreenVideoAd() {
        return (TTFullScreenVideoAd) rawAd;
    }

    public boolean isVideoType() {
        return rawAd instanceof TTRewardVideoAd;
    }

    /**
     * An express ad of the interaction style (2), shown over the screen.
     */
    public boolean isInterstitialType() {
        // Style comes from the serving module. An express ad of any other style is not an
        // interstitial.
        return (isTTExpressAd() || rawAd instanceof ExpressAdWrapper) && moduleData.getStyle() == 2;
    }

    public boolean isExpressHolderAd() {
        return rawAd instanceof AdExpressHolder;
    }

    /**
     * The template feed ad, or null for other ads.
     */
    public AdExpressHolder getExpressAdHolder() {
        return rawAd instanceof AdExpressHolder ? (AdExpressHolder) rawAd : null;
    }

    public boolean isBanner() {
        return rawAd instanceof TTBannerAd;
    }

    public View getBannerView() {
        return ((TTBannerAd) rawAd).getBannerView();
    }

    /**
     * A GDT express ad is itself a View, so it is excluded here; it is handled through
     * getGdtExpressAdView instead.
     */
    public boolean isViewAd() {
        return rawAd instanceof View && !isGdtExpressAd();
    }

    public View getAdView() {
        return (View) rawAd;
    }

    public boolean isGdtAd() {
        return rawAd instanceof NativeUnifiedADData;
    }

    public NativeUnifiedADData getGdtAd() {
        return (NativeUnifiedADData) rawAd;
    }

    public boolean isGdtExpressAd() {
        return rawAd instanceof NativeExpressADView;
    }

    public NativeExpressADView getGdtExpressAdView() {
        return (NativeExpressADView) rawAd;
    }

    public boolean isAdmobInstallAd() {
        return rawAd instanceof NativeAppInstallAd;
    }

    public NativeAppInstallAd getAdmobInstallAd() {
        return (NativeAppInstallAd) rawAd;
    }

    public boolean isAdmobContentAd() {
        return rawAd instanceof NativeContentAd;
    }

    public NativeContentAd getAdmobContentAd() {
        return (NativeContentAd) rawAd;
    }

    /**
     * TT's own native ads come without an ad-choice icon.
     */
    public boolean shouldHideAdChoice() {
        // True for every TTNativeAd, so feed ads too, since they pass the same type test.
        return rawAd instanceof TTNativeAd;
    }

    public boolean isFacebookAd() {
        return rawAd instanceof com.facebook.ads.NativeAd;
    }

    public com.facebook.ads.NativeAd getFacebookAd() {
        return (com.facebook.ads.NativeAd) rawAd;
    }

    public boolean isMopubAd() {
        return rawAd instanceof NativeAd;
    }

    public NativeAd getMopubAd() {
        return (NativeAd) rawAd;
    }

    public boolean isOfferAd() {
        return isOwnAd("offer");
    }

    public boolean isApiOfferAd() {
        return isOwnAd("api_offer");
    }

    public boolean isCustomAd() {
        return isOwnAd("custom");
    }

    public boolean isIconAd() {
        return isOwnAd("icon");
    }

    /**
     * Both must hold. For example, an AdInfoBean from a module whose source is "icon" is an icon
     * ad and nothing else, while a non-AdInfoBean never matches.
     */
    private boolean isOwnAd(String source) {
        return rawAd instanceof AdInfoBean && source.equals(moduleData.getSource());
    }

    /**
     * Valid for every AdInfoBean, so for offer, api_offer, custom and icon ads alike.
     */
    public AdInfoBean getOfferAd() {
        return (AdInfoBean) rawAd;
    }
}
