package com.solrelix.boost.ad.data;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;

/**
 * Binds loaded ads into views and reports their shows to the commerce SDK.
 */
public class AdViewBinder {

    public static void uploadShow(Context context, AdData ad) {
        AdSdkApi.sdkAdShowStatistic(context, ad.getModuleData(), ad.getRawAd());
    }
}
