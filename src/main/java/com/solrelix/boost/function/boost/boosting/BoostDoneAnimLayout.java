package com.solrelix.boost.function.boost.boosting;

import android.content.Context;
import android.view.View;

/**
 * The layer of the done screen that plays the boost's end animation.
 */
public class BoostDoneAnimLayout {

    private final View mView;

    public BoostDoneAnimLayout(View view, Context context) {
        mView = view;
    }

    public void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public void release() {
        mView.clearAnimation();
    }
}
