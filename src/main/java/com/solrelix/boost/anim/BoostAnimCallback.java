package com.solrelix.boost.anim;

/**
 * Told by a boost animation when it has nothing left to do before the boost, and when it ends.
 */
public interface BoostAnimCallback {

    void onCallbackIdle();

    void onAnimationFinished();
}
