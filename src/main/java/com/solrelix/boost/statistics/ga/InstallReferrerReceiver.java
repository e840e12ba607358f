package com.solrelix.boost.statistics.ga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's install referrer (com.android.vending.INSTALL_REFERRER).
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            GaAttributionManager.getInstance().onReferrer(referrer);
        }
    }
}
