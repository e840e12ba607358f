/*
 * Keeps one AdInfo per int key in a static map and logs outer-ad events. Registering an ad under a
 * key replaces any earlier one for that key. Shows and download states are logged only for ads
 * registered as tracked, while requests are always logged.
 */
package com.solrelix.boost.ad.track;

import android.util.SparseArray;

import com.solrelix.boost.util.log.Logger;

/**
 * Counts the outer ads' requests, shows and download states; an ad registered as not tracked is
 * kept but not counted.
 */
public class AdTracker {

    /**
     * Static, so entries last as long as the process; trackAd and getAdInfo are synchronized on
     * the class.
     */
    private static final SparseArray<AdInfo> sAds = new SparseArray<>();

    public static void trackRequest(String codeId) {
        Logger.log("AdTracker", "request " + codeId);
    }

    public static synchronized AdInfo trackAd(int key, boolean tracked, Object ad) {
        AdInfo info = new AdInfo(ad, tracked);
        sAds.put(key, info);
        return info;
    }

    public static synchronized AdInfo getAdInfo(int key) {
        return sAds.get(key);
    }

    public static void recordAdShow(int key, boolean tracked, Object ad) {
        trackAd(key, tracked, ad);
        if (tracked) {
            Logger.log("AdTracker", "show " + ad);
        }
    }

    public static void updateDownloadState(AdInfo info, boolean downloaded, boolean installed, boolean success) {
        // A null info, which getAdInfo returns for an unknown key, logs nothing.
        if (info != null && info.tracked) {
            Logger.log("AdTracker", "download " + info.ad + " downloaded=" + downloaded + " installed=" + installed + " success=" + success);
        }
    }

    public static class AdInfo {

        private final Object ad;
        private final boolean tracked;

        AdInfo(Object ad, boolean tracked) {
            this.ad = ad;
            this.tracked = tracked;
        }
    }
}
