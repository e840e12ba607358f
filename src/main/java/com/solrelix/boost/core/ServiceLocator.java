package com.solrelix.boost.core;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.manager.SettingsManager;
import com.solrelix.boost.util.pref.PreferenceHelper;

/**
 * Hands out the app's shared services once the application has started.
 */
public class ServiceLocator {

    private static final ServiceLocator sInstance = new ServiceLocator();
    private final SettingsManager mSettings = new SettingsManager();
    private boolean mInitialized;

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    public PreferenceHelper getPreferences() {
        return PreferenceHelper.getInstance(BCleanApplication.getAppContext());
    }

    public SettingsManager getSettings() {
        return mSettings;
    }

    /**
     * True once the app's start-up has run.
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized() {
        mInitialized = true;
    }
}
