/*
 * Lazily created single instance that hands out two private SharedPreferences files, one for
 * config values and one for user preferences, both opened from the application context.
 */
package com.solrelix.boost.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrelix.boost.application.BCleanApplication;

/**
 * The launcher's stored state: the remote config values and the user's preferences.
 */
public class LauncherModel {

    private static LauncherModel sInstance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LauncherModel getInstance() {
        if (sInstance == null) {
            sInstance = new LauncherModel();
        }
        return sInstance;
    }

    /**
     * Each call looks the file up again, but Android caches SharedPreferences by name, so all
     * callers share one object per file.
     */
    public SharedPreferences getConfig() {
        return BCleanApplication.getAppContext().getSharedPreferences("launcher_config", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return BCleanApplication.getAppContext().getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
    }
}
