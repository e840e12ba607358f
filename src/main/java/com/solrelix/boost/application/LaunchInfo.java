package com.solrelix.boost.application;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.solrelix.boost.util.pref.PreferenceHelper;

/**
 * What the app's start found. The first start records its time; a new user is one whose install
 * of the app has not been updated over an older version.
 */
public class LaunchInfo {

    private final boolean mNewUser;

    LaunchInfo(Context context) {
        PreferenceHelper preferences = PreferenceHelper.getInstance(context);
        if (preferences.getLong("key_first_start_app_time", 0L) == 0L) {
            preferences.putLong("key_first_start_app_time", System.currentTimeMillis());
        }
        boolean newUser = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            newUser = info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNewUser = newUser;
    }

    public boolean isNewUser() {
        return mNewUser;
    }
}
