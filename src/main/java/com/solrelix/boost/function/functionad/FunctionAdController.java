package com.solrelix.boost.function.functionad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.function.functionad.model.FunctionAdEntry;
import com.solrelix.boost.function.functionad.view.AdSlotView;
import com.solrelix.boost.function.functionad.view.FullScreenAdView;

/**
 * Puts a function's ad slot into the result screen's container, shows in it the ad page of the ad
 * that the function asked for, and takes it out again. Without an ad the slot stays empty.
 */
public class FunctionAdController {

    private final ViewGroup mContainer;
    private final AdSlotView mSlot;
    private FullScreenAdView mPage;

    public FunctionAdController(Activity activity, View container, AdSlotView slot, int functionId, boolean fullScreen) {
        mContainer = (ViewGroup) container;
        mSlot = slot;
        mContainer.addView(slot);
        mContainer.setVisibility(View.VISIBLE);
        if (AdManager.isReady() && AdManager.getInstance().getAd() != null) {
            ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.full_screen_ad_page, slot, false);
            slot.addView(page);
            mPage = new FullScreenAdView(activity, page,
                    new FunctionAdEntry(slot.getStyle(), activity.getString(R.string.optimized_just_now)), functionId, false);
        }
    }

    public void pause() {
        if (mPage != null) {
            mPage.onPause();
        }
    }

    public void destroy() {
        if (mPage != null) {
            mPage.onDestroy();
        }
        mContainer.removeView(mSlot);
    }
}
