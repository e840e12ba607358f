// Stand-in for the AdMob native ad (com.google.android.gms.ads.formats), an ad service whose old
// formats no registry here serves.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
