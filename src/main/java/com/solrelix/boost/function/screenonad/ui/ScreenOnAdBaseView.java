package com.solrelix.boost.function.screenonad.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.view.BaseAdView;

/**
 * The view of one screen-on ad, built and bound when it is created; ScreenOnAdActivity shows it.
 */
public abstract class ScreenOnAdBaseView extends BaseAdView {

    protected final Context context;
    protected final AdData adData;

    ScreenOnAdBaseView(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    /**
     * A banner gets the clock view, a template feed ad the view with the function button, any
     * other ad the native view.
     */
    public static ScreenOnAdBaseView create(Context context, AdData adData) {
        ScreenOnAdBaseView view;
        if (adData.isBanner()) {
            view = new ScreenOnAdBannerView(context, adData);
        } else if (adData.isExpressHolderAd()) {
            view = new ScreenOnAdBannerView2(context, adData);
        } else {
            view = new ScreenOnAdNativeView(context, adData);
        }
        view.initView(LayoutInflater.from(context));
        view.bindAd();
        return view;
    }

    public abstract void initView(LayoutInflater inflater);

    public abstract void bindAd();

    public void bindDislike(Activity activity) {
    }

    public View getAdRootView() {
        return getContentView();
    }

    public void setActivity(Activity activity) {
        bindDislike(activity);
    }

    public void destroy() {
    }
}
