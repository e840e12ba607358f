/*
 * Opens the system settings details page of a package, named by a package: URI.
 */
package com.solrelix.boost.function.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's screen of an installed app.
 */
public class AppManagerHelper {

    public static void showAppDetails(Activity activity, String packageName) {
        // Started from an Activity, so no new-task flag is needed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
