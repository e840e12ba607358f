/*
 * Places an express ad in a FrameLayout that becomes the page's content. The express holder either
 * draws into the frame itself, or the GDT or TT express view is added centred. onShown is
 * inherited, so showing the page still reports the impression.
 */
package com.solrelix.boost.function.functionad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrelix.boost.ad.data.AdData;

/**
 * An express ad, which the SDK renders itself, centred on the page.
 */
public class NativeAdPage extends BannerAdPage {

    public NativeAdPage(Context context, AdData adData) {
        super(context, adData);
    }

    @Override
    protected void attachContent(ViewGroup container) {
        FrameLayout frame = new FrameLayout(context);
        // The content is set first, and only then does the holder's show call fill the frame.
        setContentView(frame);
        if (adData.isExpressHolderAd()) {
            adData.getExpressAdHolder().show(frame, null);
        } else {
            View view = adData.isGdtExpressAd() ? adData.getGdtExpressAdView() : adData.getTTExpressAd().getExpressAdView();
            frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
    }
}
