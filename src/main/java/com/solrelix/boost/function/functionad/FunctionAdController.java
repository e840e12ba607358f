package com.solrelix.boost.function.functionad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.function.functionad.view.AdSlotView;

/**
 * Puts a function's ad slot into the result screen's container and takes it out again.
 */
public class FunctionAdController {

    private final ViewGroup mContainer;
    private final AdSlotView mSlot;

    public FunctionAdController(Activity activity, View container, AdSlotView slot, int functionId, boolean fullScreen) {
        mContainer = (ViewGroup) container;
        mSlot = slot;
        mContainer.addView(slot);
        mContainer.setVisibility(View.VISIBLE);
    }

    public void pause() {
        // The slot holds no playing ad to pause.
    }

    public void destroy() {
        mContainer.removeView(mSlot);
    }
}
