package com.solrelix.boost.function.boost.boosting.card;

import android.app.Activity;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.anim.BoostAnimCallback;
import com.solrelix.boost.application.BCleanApplication;

/**
 * The done screen's card with the freed size in large text and a line beneath. Its views are
 * looked up when set, as the screen's view may not be in the activity yet when it is made.
 */
public class BoostTextCard {

    private final Activity mActivity;

    public BoostTextCard(Activity activity) {
        mActivity = activity;
    }

    /**
     * The card has nothing to animate first: the callback is told at once that it may boost.
     */
    public void setCallback(final BoostAnimCallback callback) {
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallbackIdle();
            }
        });
    }

    public void setText(String text) {
        ((TextView) mActivity.findViewById(R.id.boost_text_card_text)).setText(text);
    }

    public void setSubText(String text) {
        ((TextView) mActivity.findViewById(R.id.boost_text_card_sub_text)).setText(text);
    }
}
