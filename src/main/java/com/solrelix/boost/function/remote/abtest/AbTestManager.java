package com.solrelix.boost.function.remote.abtest;

/**
 * The switches of the A/B tests; with no test plan fetched, every user is in the group that
 * gets the dialogs.
 */
public class AbTestManager {

    public static boolean isAppWidgetDialogEnabled() {
        return true;
    }

    public static boolean isWallpaperDialogEnabled() {
        return true;
    }
}
