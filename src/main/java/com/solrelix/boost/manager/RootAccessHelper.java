package com.solrelix.boost.manager;

import android.content.Context;

import java.io.File;

/**
 * Tells whether the device is rooted, by the su binary in the usual places.
 */
public class RootAccessHelper {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
    private static RootAccessHelper sInstance;

    public static synchronized RootAccessHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RootAccessHelper();
        }
        return sInstance;
    }

    /**
     * @param recheck unused here: the check is cheap enough to run each time
     */
    public boolean checkRoot(boolean recheck) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
