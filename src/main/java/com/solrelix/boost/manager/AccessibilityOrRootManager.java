/*
 * Gate for the root-based boost: isAvailable checks for root through RootAccessHelper, and
 * hasPermission also needs requestPermission to have stored a request time in the app preferences.
 */
package com.solrelix.boost.manager;

import android.content.Context;

import com.solrelix.boost.core.ServiceLocator;

/**
 * The deeper boost through root: available on a rooted device, once the user has been asked.
 */
public class AccessibilityOrRootManager {

    private static final String KEY_REQUESTED = "root_permission_requested";

    public static int sEntrance;

    private final Context mContext;

    public interface ManagerCallback {
        void onResult(boolean permissionGranted);
    }

    public AccessibilityOrRootManager(Context context) {
        mContext = context;
    }

    public boolean isAvailable() {
        return RootAccessHelper.getInstance(mContext).checkRoot(false);
    }

    public boolean hasPermission() {
        return isAvailable() && isPermissionRequested();
    }

    public boolean isPermissionRequested() {
        // Any stored time above zero counts as requested; the default of 0 means the permission
        // was never requested.
        return ServiceLocator.getInstance().getPreferences().getLong(KEY_REQUESTED, 0) > 0;
    }

    /**
     * Stores the current time and then reports hasPermission at once on the calling thread, so the
     * callback receives true only on a device where root is found.
     */
    public void requestPermission(boolean silent, ManagerCallback callback) {
        ServiceLocator.getInstance().getPreferences().putLong(KEY_REQUESTED, System.currentTimeMillis());
        callback.onResult(hasPermission());
    }
}
