/*
 * Lazily creates one shared instance that hands out a single ThemeConfig and builds fresh
 * whitelist and accessibility-or-root managers on each call, all bound to the application context.
 */
package com.solrelix.boost.data;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.boost.whitelist.WhitelistManager;
import com.solrelix.boost.manager.AccessibilityOrRootManager;
import com.solrelix.boost.theme.ThemeConfig;

/**
 * Hands out the managers of the user's data and settings.
 */
public class DataManager {

    private static DataManager sInstance;

    private final ThemeConfig mThemeConfig = new ThemeConfig();

    /**
     * Synchronized, so two threads calling it first at the same time still get the same instance.
     */
    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * A new object per call, built on the application context rather than any activity.
     */
    public WhitelistManager getWhitelistManager() {
        return new WhitelistManager(BCleanApplication.getAppContext());
    }

    public AccessibilityOrRootManager getAccessibilityOrRootManager() {
        return new AccessibilityOrRootManager(BCleanApplication.getAppContext());
    }

    public ThemeConfig getThemeConfig() {
        return mThemeConfig;
    }
}
