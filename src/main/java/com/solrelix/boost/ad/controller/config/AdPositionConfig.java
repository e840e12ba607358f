package com.solrelix.boost.ad.controller.config;

import android.content.Context;

import com.solrelix.boost.util.pref.PreferenceHelper;

/**
 * Where the remote config places a function's ad, kept in the preferences under the config's key.
 */
public class AdPositionConfig {

    private final String position;

    private AdPositionConfig(String position) {
        this.position = position;
    }

    /**
     * Null when no config is stored under key.
     */
    public static AdPositionConfig load(Context context, String key) {
        String position = PreferenceHelper.getInstance(context).getString(key, null);
        return position == null ? null : new AdPositionConfig(position);
    }

    public String getPosition() {
        return position;
    }
}
