package com.solrelix.boost.function.boost.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.boost.event.AppStoppedEvent;

/**
 * The accessibility boost's service: while a boost is working, it presses the force-stop button on
 * the app details screen that is open, then the confirm dialog's OK, and tells the boost to go on
 * to the next app. Its flags say whether a boost is working and whether its screens are in front.
 */
public class BoostAccessibilityService extends AccessibilityService {

    private static boolean sWorking;
    private static boolean sActive;

    private boolean mStopPressed;

    public static void setWorking(boolean working) {
        sWorking = working;
    }

    public static void setActive(boolean active) {
        sActive = active;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (!sWorking || root == null) {
            return;
        }
        if (!mStopPressed) {
            mStopPressed = press(root, getString(R.string.boost_force_stop));
        } else if (press(root, getString(R.string.boost_force_stop_confirm))) {
            mStopPressed = false;
            BCleanApplication.postEvent(new AppStoppedEvent());
        }
    }

    /**
     * Clicks the enabled view with the text, or the clickable view that holds it.
     */
    private static boolean press(AccessibilityNodeInfo root, String text) {
        AccessibilityNodeInfo node = find(root, text);
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.isEnabled() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text) {
        if (node == null || text.equalsIgnoreCase(String.valueOf(node.getText()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
