package com.solrelix.boost.function.functionad.view.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.function.functionad.model.FunctionAdEntry;

/**
 * The result's title over a native ad page, in its own place below the page's title bar.
 */
public class InterstitialTitleBar extends ResultTitleBar {

    public InterstitialTitleBar(Context context, ViewGroup rootView, FunctionAdEntry entry) {
        super(rootView, R.id.interstitial_title_bar, entry);
    }
}
