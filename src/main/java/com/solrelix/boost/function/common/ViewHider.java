package com.solrelix.boost.function.common;

import android.view.View;

/**
 * Hides the views that an ad page covers.
 */
public class ViewHider {

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
