/*
 * Holds one process-wide instance over the preferences. It exposes the channel the remote config
 * stored, if any, and a fixed default channel.
 */
package com.solrelix.boost.ad.lucky;

import android.content.Context;

import com.solrelix.boost.util.pref.PreferenceHelper;

/**
 * The channel the ad SDK is started with: the one the remote config set, else the build's.
 */
public class AdChannelConfig {

    private static AdChannelConfig sInstance;
    private final PreferenceHelper preferences;

    private AdChannelConfig(Context context) {
        preferences = PreferenceHelper.getInstance(context);
    }

    /**
     * Synchronized so two first callers cannot build two instances; the context only matters on
     * the first call.
     */
    public static synchronized AdChannelConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdChannelConfig(context);
        }
        return sInstance;
    }

    public boolean hasConfiguredChannel() {
        return getConfiguredChannel() != null;
    }

    public String getConfiguredChannel() {
        // Null until the remote config has stored a channel, which is what hasConfiguredChannel
        // tests.
        return preferences.getString("key_ad_channel", null);
    }

    public String getDefaultChannel() {
        return "vivo";
    }
}
