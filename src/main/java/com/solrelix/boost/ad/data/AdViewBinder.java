package com.solrelix.boost.ad.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.ad.AdSdkApi;
import com.google.android.gms.ads.formats.NativeAd;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.AdClickEvent;

import java.util.List;

/**
 * Binds loaded ads into views and reports their shows to the commerce SDK.
 */
public class AdViewBinder {

    public static void uploadShow(Context context, AdData ad) {
        AdSdkApi.sdkAdShowStatistic(context, ad.getModuleData(), ad.getRawAd());
    }

    public static void onAdShown(AdData ad) {
        uploadShow(BCleanApplication.getAppContext(), ad);
    }

    public static void bindTitle(AdData ad, TextView view) {
        if (ad.isAdmobInstallAd()) {
            view.setText(ad.getAdmobInstallAd().getHeadline());
        } else if (ad.isAdmobContentAd()) {
            view.setText(ad.getAdmobContentAd().getHeadline());
        }
    }

    public static void bindDescription(AdData ad, TextView view) {
        if (ad.isAdmobInstallAd()) {
            view.setText(ad.getAdmobInstallAd().getBody());
        } else if (ad.isAdmobContentAd()) {
            view.setText(ad.getAdmobContentAd().getBody());
        }
    }

    /**
     * An ad without a call to action keeps the view's text.
     */
    public static void bindCallToAction(AdData ad, TextView view) {
        CharSequence text = null;
        if (ad.isAdmobInstallAd()) {
            text = ad.getAdmobInstallAd().getCallToAction();
        } else if (ad.isAdmobContentAd()) {
            text = ad.getAdmobContentAd().getCallToAction();
        }
        if (text != null) {
            view.setText(text);
        }
    }

    public static void bindIcon(Context context, AdData ad, ImageView view) {
        NativeAd.Image icon = null;
        if (ad.isAdmobInstallAd()) {
            icon = ad.getAdmobInstallAd().getIcon();
        } else if (ad.isAdmobContentAd()) {
            icon = ad.getAdmobContentAd().getLogo();
        }
        if (icon != null) {
            view.setImageDrawable(icon.getDrawable());
        }
    }

    /**
     * Puts the ad's first image into view when view is an ImageView.
     */
    public static void bindImage(Context context, AdData ad, View view) {
        List<NativeAd.Image> images = null;
        if (ad.isAdmobInstallAd()) {
            images = ad.getAdmobInstallAd().getImages();
        } else if (ad.isAdmobContentAd()) {
            images = ad.getAdmobContentAd().getImages();
        }
        if (view instanceof ImageView && images != null && !images.isEmpty()) {
            ((ImageView) view).setImageDrawable(images.get(0).getDrawable());
        }
    }

    /**
     * A click on any of clickViews is the ad's click: reported to the commerce SDK and posted as
     * an AdClickEvent of the ad's module.
     */
    public static void registerClickViews(final Context context, final AdData ad, final Object rawAd, View adView, View[] clickViews) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSdkApi.sdkAdClickStatistic(context, ad.getModuleData(), rawAd);
                BCleanApplication.getEventBus().post(new AdClickEvent(ad.getModuleData().getModuleId()));
            }
        };
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void showAdChoice(ImageView view, AdData ad) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideAdChoice(ImageView view, AdData ad) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
