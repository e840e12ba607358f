/*
 * Routes screen-lock views. showView draws on the attached screen, or stores the view and starts
 * ScreenLockActivity, whose attachView then shows it.
 */
package com.solrelix.boost.function.screenlock.manager;

import android.content.Intent;
import android.view.View;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.screenlock.ui.ScreenLockActivity;
import com.solrelix.boost.function.screenlock.ui.ScreenLockView;

/**
 * Puts views on the screen lock: a view shown while no screen is attached waits until
 * ScreenLockActivity, started for it, attaches.
 */
public class ScreenLockViewController {

    private ScreenLockView lockView;
    private View pendingView;

    public void showView(View view) {
        if (lockView != null) {
            lockView.showView(view);
            return;
        }
        // Only one view can wait; a second show before attach replaces the first.
        pendingView = view;
        Intent intent = new Intent(BCleanApplication.getAppContext(), ScreenLockActivity.class);
        // Required because the start comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BCleanApplication.getAppContext().startActivity(intent);
    }

    /**
     * Does nothing while no screen is attached, so a waiting view is still shown on attach.
     */
    public void hideView(View view) {
        if (lockView != null) {
            lockView.hideView(view);
        }
    }

    public void attachView(ScreenLockView view) {
        lockView = view;
        if (pendingView != null) {
            View shown = pendingView;
            // Cleared before showing, so the view is shown once.
            pendingView = null;
            view.showView(shown);
        }
    }

    public void detachView() {
        lockView = null;
    }
}
