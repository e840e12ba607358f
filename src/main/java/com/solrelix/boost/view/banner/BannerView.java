package com.solrelix.boost.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A second place for an ad's banner image, beside the card's main image.
 */
public class BannerView extends ImageView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
