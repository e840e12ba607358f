/*
 * Wraps one private preferences file for typed reads and writes. getInstance builds a light
 * wrapper on each call, while Android shares the underlying object for each file. Every put is
 * applied asynchronously.
 */
package com.solrelix.boost.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences file.
 */
public class PreferenceHelper {

    private final SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        mPreferences = context.getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one preferences object per file, so each call reads the same values.
     */
    public static PreferenceHelper getInstance(Context context) {
        // The application context keeps the wrapper from referencing a short-lived Context.
        return new PreferenceHelper(context.getApplicationContext());
    }

    public long getLong(String key, long defValue) {
        // A key stored with another type makes the getters throw ClassCastException.
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value.
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
