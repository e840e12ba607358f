package com.solrelix.boost.function.screenlock.ui;

import android.view.View;

/**
 * The screen that shows the views of the screen lock.
 */
public interface ScreenLockView {

    void showView(View view);

    void hideView(View view);
}
