package com.solrelix.boost.function.functionad.view;

import android.content.Context;

/**
 * Whether an ad page covers the screen now; no ad page is shown in this build, so none does.
 */
public class AdUiHelper {

    private static final AdUiHelper sInstance = new AdUiHelper();

    public static AdUiHelper getInstance(Context context) {
        return sInstance;
    }

    public boolean isShowing() {
        return false;
    }

    /**
     * Whether the user has switched ads off; this build offers no such switch.
     */
    public boolean isAdHidden() {
        return false;
    }
}
