package com.solrelix.boost.ad.data;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.bean.AdModuleData;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mopub.nativeads.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.solrelix.boost.ad.model.AdExpressHolder;

/**
 * One loaded ad: the SDK's ad object and the module that served it.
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

    public NativeAd getMopubAd() {
        return (NativeAd) rawAd;
    }

    public boolean isBanner() {
        return rawAd instanceof TTBannerAd;
    }

    public View getBannerView() {
        return ((TTBannerAd) rawAd).getBannerView();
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

    public boolean isFacebookAd() {
        return rawAd instanceof com.facebook.ads.NativeAd;
    }

    public boolean isGdtAd() {
        return rawAd instanceof NativeExpressADView;
    }

    public boolean isTTExpressAd() {
        return rawAd instanceof TTNativeExpressAd;
    }

    public TTNativeExpressAd getTTExpressAd() {
        return (TTNativeExpressAd) rawAd;
    }

    /**
     * TT's own native ads come without an ad-choice icon.
     */
    public boolean shouldHideAdChoice() {
        return rawAd instanceof TTNativeAd;
    }

    /**
     * The template feed ad, or null for other ads.
     */
    public AdExpressHolder getExpressAdHolder() {
        return rawAd instanceof AdExpressHolder ? (AdExpressHolder) rawAd : null;
    }
}
