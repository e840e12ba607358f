package com.solrelix.boost.permission.accessibility.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.solrelix.boost.util.pref.PreferenceHelper;
import com.solrelix.boost.permission.accessibility.AccessibilityPermissionService;

/**
 * The state of the automatic permission set-up and of the accessibility service that runs it.
 */
public class AccessibilityHelper {

    private static final String KEY_FINISHED = "key_accessibility_task_finished";

    public static String getPhoneType() {
        return Build.MANUFACTURER;
    }

    public static boolean isServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String service = new ComponentName(context, AccessibilityPermissionService.class).flattenToString();
        return services != null && services.contains(service);
    }

    /**
     * finished: the run is done or the user left it; false while a run is asked for, so that the
     * service starts it once the user turns the service on.
     */
    public static void updateStatus(Context context, boolean finished) {
        PreferenceHelper.getInstance(context).putBoolean(KEY_FINISHED, finished);
    }

    public static boolean isFinished(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean(KEY_FINISHED, true);
    }
}
