package com.solrelix.boost.permission.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.permission.accessibility.event.AccessibilityNextTaskEvent;
import com.solrelix.boost.permission.accessibility.util.AccessibilityHelper;

/**
 * Runs the automatic permission set-up: shows the progress overlay, opens each step's settings
 * page and turns its switch on. A step that finds no switch in time fails.
 */
public class AccessibilityPermissionService extends AccessibilityService {

    private static final long STEP_TIMEOUT = 5000;

    private AccessibilityFloatingWindow floatingWindow;

    private final Runnable stepTimeout = new Runnable() {
        @Override
        public void run() {
            finishStep(false);
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        BCleanApplication.getEventBus().register(this);
        if (!AccessibilityHelper.isFinished(this)) {
            AccessibilityTaskRunner.reset();
            BCleanApplication.postEvent(new AccessibilityNextTaskEvent(true, false));
        }
    }

    public void onEventMainThread(AccessibilityNextTaskEvent event) {
        if (event.isFinish()) {
            floatingWindow.dismiss();
            AccessibilityHelper.updateStatus(this, true);
        } else if (event.isNext()) {
            if (floatingWindow == null || !floatingWindow.isShowing()) {
                floatingWindow = new AccessibilityFloatingWindow(this);
                floatingWindow.show();
            }
            boolean opened = AccessibilityTaskRunner.nextStep(this);
            floatingWindow.setStep(AccessibilityTaskRunner.getStep());
            if (opened) {
                BCleanApplication.postDelayed(stepTimeout, STEP_TIMEOUT);
            } else {
                finishStep(false);
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!AccessibilityTaskRunner.isRunning()) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root != null && AccessibilityTaskRunner.turnOn(root)) {
            finishStep(true);
        }
    }

    private void finishStep(boolean result) {
        BCleanApplication.removeCallbacks(stepTimeout);
        int step = AccessibilityTaskRunner.getStep();
        int passedStep = AccessibilityTaskRunner.setResult(result);
        floatingWindow.setStepResult(step, passedStep, result);
        BCleanApplication.postEvent(new AccessibilityNextTaskEvent(step < AccessibilityTaskRunner.LAST_STEP,
                passedStep == AccessibilityTaskRunner.LAST_STEP));
    }

    public void cancelTask() {
        BCleanApplication.removeCallbacks(stepTimeout);
        AccessibilityTaskRunner.reset();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        cancelTask();
        BCleanApplication.getEventBus().unregister(this);
        if (floatingWindow != null && floatingWindow.isShowing()) {
            floatingWindow.dismiss();
        }
        super.onDestroy();
    }
}
