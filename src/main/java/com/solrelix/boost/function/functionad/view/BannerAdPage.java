/*
 * Wraps the ad's ready-made view in a centred FrameLayout and makes that frame the page's content;
 * when the page is shown, it reports the impression through AdViewBinder.
 */
package com.solrelix.boost.function.functionad.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;

/**
 * A banner ad, or an ad that is a view of its own, centred on the page.
 */
public class BannerAdPage extends AdPage {

    protected final Context context;
    protected final AdData adData;

    public BannerAdPage(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    protected void attachContent(ViewGroup container) {
        FrameLayout frame = new FrameLayout(context);
        // isBanner picks the banner view; every other ad lands on getAdView, since AdPageFactory
        // builds this page only for banners and view ads.
        frame.addView(adData.isBanner() ? adData.getBannerView() : adData.getAdView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
    }

    @Override
    public void onShown() {
        AdViewBinder.uploadShow(context, adData);
    }
}
