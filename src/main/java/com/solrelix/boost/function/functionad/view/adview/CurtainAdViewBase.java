/*
 * Adds curtain behaviour on top of AdViewBase. After the asset views are filled, attachContent
 * stores the ad's module id as the entrance, and the click callback posts that entrance in an
 * AdClickEvent. Subclasses get helpers to size the content and to build a rise-and-fade show
 * animation. onShown binds the top banner, then hides the close view unless shouldShowCloseButton
 * says otherwise.
 */
package com.solrelix.boost.function.functionad.view.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.AdClickEvent;

/**
 * A native ad shown as a curtain that rises into the page. Its clicks are the clicks of the ad's
 * position (its module), and cancel what the page still had pending.
 */
public abstract class CurtainAdViewBase extends AdViewBase {

    /**
     * Curtains show the ad's banner when it has one.
     */
    protected final boolean bannerEnabled = true;
    protected int entrance;

    public CurtainAdViewBase(Context context, AdData adData, int type) {
        super(context, adData, type);
    }

    @Override
    protected void attachContent(ViewGroup container) {
        super.attachContent(container);
        // entrance stays 0 until this runs, so a click callback fired before attachContent would
        // post 0.
        entrance = adData.getModuleId();
    }

    protected int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    protected void setContentHeight(int height) {
        // getLayoutParams is null for a view that was never given params, so call this only after
        // the content has been placed in a parent.
        ViewGroup.LayoutParams params = getContentView().getLayoutParams();
        params.height = height;
        getContentView().setLayoutParams(params);
    }

    protected AnimationSet createShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The curtain starts a quarter of the screen lower and fades in over 400 ms; on a 2000 px
        // tall screen it rises from 500 px to 0.
        set.addAnimation(new TranslateAnimation(0, 0, getScreenHeight() / 4f, 0));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(400);
        return set;
    }

    protected boolean shouldShowCloseButton() {
        return false;
    }

    protected AdViewBinder.ClickCallback getClickCallback() {
        return new AdViewBinder.ClickCallback() {
            @Override
            public void onAdClicked() {
                BCleanApplication.postEvent(new AdClickEvent(entrance));
            }
        };
    }

    @Override
    public void onShown() {
        super.onShown();
        View closeView = findView(R.id.ad_close_view);
        if (closeView != null) {
            closeView.setVisibility(shouldShowCloseButton() ? View.VISIBLE : View.GONE);
        }
    }
}
