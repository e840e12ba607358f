// Stand-in for the AdMob install ad view (com.google.android.gms.ads.formats): the base frame
// with the icon view and the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
    }

    public void setNativeAd(NativeAppInstallAd ad) {
    }
}
