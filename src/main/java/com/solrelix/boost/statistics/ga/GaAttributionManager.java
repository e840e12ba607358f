package com.solrelix.boost.statistics.ga;

import android.net.Uri;

import com.solrelix.boost.application.BCleanApplication;

/**
 * The install's attribution: the utm_source of the install referrer that Google Play hands to
 * InstallReferrerReceiver.
 */
public class GaAttributionManager {

    private static final GaAttributionManager sInstance = new GaAttributionManager();

    private String mAttribution;

    public static GaAttributionManager getInstance() {
        return sInstance;
    }

    public String getAttribution() {
        return mAttribution;
    }

    void onReferrer(String referrer) {
        mAttribution = Uri.parse("?" + referrer).getQueryParameter("utm_source");
        BCleanApplication.postEvent(new AttributionUpdateEvent());
    }
}
