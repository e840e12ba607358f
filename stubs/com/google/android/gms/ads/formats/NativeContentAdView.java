// Stand-in for the AdMob native ad view (com.google.android.gms.ads.formats), an ad service whose
// old formats no registry here serves: a plain frame that keeps the ad and its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private NativeContentAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;
    private View logoView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
