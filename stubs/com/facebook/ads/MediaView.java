// Stand-in for the Facebook Audience Network media view (com.facebook.ads), an ad service that
// no registry serves: a plain frame that shows once it is handed its ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setVisibility(VISIBLE);
    }
}
