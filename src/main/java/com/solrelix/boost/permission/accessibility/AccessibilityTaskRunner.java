package com.solrelix.boost.permission.accessibility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import com.solrelix.boost.permission.accessibility.util.AccessibilityHelper;

/**
 * The steps of the automatic permission set-up: each opens one of the app's settings pages, where
 * AccessibilityPermissionService turns the page's switch on.
 */
public class AccessibilityTaskRunner {

    public static final int LAST_STEP = 4;

    private static final String[] STEP_ACTIONS = {
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Settings.ACTION_USAGE_ACCESS_SETTINGS,
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
    };

    private static int sStep;
    private static int sPassedStep;
    private static boolean sRunning;

    public static void reset() {
        sStep = 0;
        sPassedStep = 0;
        sRunning = false;
    }

    /**
     * Asks for a run. The service starts it once it is on; until then the accessibility settings
     * open with the instructions.
     */
    public static void start(Context context) {
        AccessibilityHelper.updateStatus(context, false);
        if (!AccessibilityHelper.isServiceEnabled(context)) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            new AccessibilityToastDialog(context).show();
        }
    }

    /**
     * Opens the next step's page; false when it can't be opened here.
     */
    public static boolean nextStep(Context context) {
        sStep++;
        Intent intent = new Intent(STEP_ACTIONS[sStep - 1], Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        sRunning = true;
        return true;
    }

    public static int getStep() {
        return sStep;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    /**
     * Turns on the first switch of the open page. False while the page shows none yet.
     */
    public static boolean turnOn(AccessibilityNodeInfo root) {
        AccessibilityNodeInfo node = findCheckable(root);
        if (node == null) {
            return false;
        }
        if (!node.isChecked()) {
            while (node != null && !node.isClickable()) {
                node = node.getParent();
            }
            return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        return true;
    }

    private static AccessibilityNodeInfo findCheckable(AccessibilityNodeInfo node) {
        if (node == null || node.isCheckable()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findCheckable(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Ends the running step and returns the last step up to which every step passed.
     */
    public static int setResult(boolean result) {
        sRunning = false;
        if (result && sPassedStep == sStep - 1) {
            sPassedStep = sStep;
        }
        return sPassedStep;
    }
}
