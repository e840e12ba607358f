/*
 * Slides a button vertically between its laid-out place and the bottom edge of a root view, over
 * 300 ms.
 */
package com.solrelix.boost.common.anim;

import android.view.View;

/**
 * Slides a screen's bottom button in and out.
 */
public class RoundButtonAnimController {

    private final View mButton;
    private final View mRoot;

    public RoundButtonAnimController(View button, View root) {
        mButton = button;
        mRoot = root;
    }

    public void showButton(boolean animate) {
        mButton.setVisibility(View.VISIBLE);
        if (animate) {
            // Starts the button below the root's bottom by root height minus button top, then
            // animates it up to offset 0.
            mButton.setTranslationY(mRoot.getHeight() - mButton.getTop());
            mButton.animate().translationY(0).setDuration(300).start();
        }
    }

    public void hideButton(boolean animate) {
        if (animate && mButton.getVisibility() == View.VISIBLE) {
            mButton.animate().translationY(mRoot.getHeight() - mButton.getTop()).setDuration(300).start();
        }
        mButton.setVisibility(View.INVISIBLE);
    }
}
