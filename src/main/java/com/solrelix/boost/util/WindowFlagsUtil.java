package com.solrelix.boost.util;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window flags that a full-screen overlay needs on each Android release.
 */
public class WindowFlagsUtil {

    public static int getCompatFlags() {
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        return flags;
    }
}
