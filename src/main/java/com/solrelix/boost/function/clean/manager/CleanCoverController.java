/*
 * Holds a header view and runs an endless alpha pulse on it from start until pause. setCoverView
 * must be called first, because both start and pause use the view.
 */
package com.solrelix.boost.function.clean.manager;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Pulses the clean screen's header while the clean runs.
 */
public class CleanCoverController {

    private View coverView;

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void start() {
        // Fades from full to 60% opacity over 600 ms, reverses, and repeats until pause clears it.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.6f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        coverView.startAnimation(pulse);
    }

    /**
     * clearAnimation stops the pulse, and the view shows its own alpha again.
     */
    public void pause() {
        coverView.clearAnimation();
    }
}
