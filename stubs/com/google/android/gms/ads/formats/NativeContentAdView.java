// Stand-in for the AdMob content ad view (com.google.android.gms.ads.formats): the base frame
// with the logo view and the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
    }

    public void setNativeAd(NativeContentAd ad) {
    }
}
