package com.solrelix.boost.function.functionad.view.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.function.functionad.view.AdPage;

/**
 * A page that shows one ad in a layout of its own. A view that gives its layout through
 * createContentView gets the layout's asset views (icon, headline, body, call to action, image)
 * looked up and filled with the ad's assets, then binds them and hands the ad over; one that gives
 * none builds its content itself.
 */
public abstract class AdViewBase extends AdPage {

    protected final Context context;
    protected final AdData adData;

    protected ImageView iconView;
    protected TextView headlineView;
    protected TextView bodyView;
    protected TextView callToActionView;
    protected ImageView imageView;

    public AdViewBase(Context context, AdData adData, int type) {
        this.context = context;
        this.adData = adData;
    }

    protected View createContentView(ViewGroup container) {
        return null;
    }

    @Override
    protected void attachContent(ViewGroup container) {
        View contentView = createContentView(container);
        if (contentView != null) {
            setContentView(contentView);
            iconView = findView(R.id.curtain_ad_icon);
            headlineView = findView(R.id.curtain_ad_name);
            bodyView = findView(R.id.curtain_ad_desc);
            callToActionView = findView(R.id.curtain_ad_button);
            imageView = findView(R.id.curtain_ad_banner);
            AdViewBinder.bindTitle(adData, headlineView);
            AdViewBinder.bindDescription(adData, bodyView);
            AdViewBinder.bindCallToAction(adData, callToActionView);
            AdViewBinder.bindIcon(context, adData, iconView);
            AdViewBinder.bindBanner(context, adData, imageView);
            bindViews(contentView);
            populateAd(contentView);
        }
    }

    protected void bindViews(View contentView) {
    }

    protected void populateAd(View view) {
    }

    /**
     * The view at the top of the page that shows the ad's banner, if the layout has one.
     */
    protected ImageView getTopBanner() {
        return null;
    }

    @Override
    public void onShown() {
        ImageView topBanner = getTopBanner();
        if (topBanner != null) {
            AdViewBinder.bindBanner(context, adData, topBanner);
        }
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    protected Context getAppContext() {
        return context.getApplicationContext();
    }
}
