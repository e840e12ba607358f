/*
 * Keeps the boost's whitelist as one string set in a private preferences file. A lookup checks the
 * stored set. An add or remove copies the set, changes the copy, writes it back and posts a
 * WhitelistChangedEvent, but only when the set really changed.
 */
package com.solrelix.boost.function.boost.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.WhitelistChangedEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * The apps that the boost leaves running, kept by package name in their own preferences file.
 */
public class WhitelistManager {

    private static final String KEY_PACKAGES = "packages";

    private final SharedPreferences mPreferences;

    public WhitelistManager(Context context) {
        mPreferences = context.getSharedPreferences("boost_whitelist", Context.MODE_PRIVATE);
    }

    public boolean isInWhitelist(String packageName) {
        return mPreferences.getStringSet(KEY_PACKAGES, new HashSet<String>()).contains(packageName);
    }

    public void addToWhitelist(String packageName) {
        change(packageName, true);
    }

    public void removeFromWhitelist(String packageName) {
        change(packageName, false);
    }

    private void change(String packageName, boolean add) {
        // The set from getStringSet is copied first because Android forbids changing the instance
        // it returns. Adding a name already present, or removing one that is absent, returns false
        // below, so nothing is written or posted.
        Set<String> packages = new HashSet<>(mPreferences.getStringSet(KEY_PACKAGES, new HashSet<String>()));
        if (add ? packages.add(packageName) : packages.remove(packageName)) {
            mPreferences.edit().putStringSet(KEY_PACKAGES, packages).apply();
            BCleanApplication.postEvent(new WhitelistChangedEvent());
        }
    }
}
