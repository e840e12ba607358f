package com.solrelix.boost.function.functionad.view;

import android.content.Context;

import com.solrelix.boost.util.pref.PreferenceHelper;

/**
 * Remembers which features the user has used, so that their ads can be left out.
 */
public class AdWhitelistHelper {

    public static void markUsed(Context context, String key) {
        PreferenceHelper.getInstance(context).putLong(key, System.currentTimeMillis());
    }
}
