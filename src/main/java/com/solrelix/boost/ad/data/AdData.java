package com.solrelix.boost.ad.data;

import com.cs.bd.ad.bean.AdModuleData;
import com.mopub.nativeads.NativeAd;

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
}
