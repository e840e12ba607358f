package com.solrelix.boost.function.functionad.listener;

/**
 * Hears what becomes of an interstitial ad.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdShown();

    void onAdClosed();
}
