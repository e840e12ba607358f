package com.solrelix.boost.ad.controller.config;

import android.content.Context;

import com.solrelix.boost.util.pref.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote config of the charge-lock ad, kept in the preferences as JSON
 * ({"enabled": .., "position": ..}).
 */
public class ChgLockAdConfig {

    private final boolean enabled;
    private final int adPosition;

    private ChgLockAdConfig(boolean enabled, int adPosition) {
        this.enabled = enabled;
        this.adPosition = adPosition;
    }

    /**
     * Null when no config is stored under key or it can't be read.
     */
    public static ChgLockAdConfig load(Context context, String key) {
        String json = PreferenceHelper.getInstance(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new ChgLockAdConfig(object.getBoolean("enabled"), object.getInt("position"));
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAdPosition() {
        return adPosition;
    }
}
