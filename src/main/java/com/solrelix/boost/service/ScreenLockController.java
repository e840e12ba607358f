package com.solrelix.boost.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the Home key, the recent apps key (the reasons Android gives when it closes the
 * system dialogs) and the screen going off, and tells the callback until unregistered.
 */
public class ScreenLockController extends BroadcastReceiver {

    private final Context context;
    private final ScreenLockCallback callback;
    private boolean registered;

    public ScreenLockController(Context context, ScreenLockCallback callback) {
        this.context = context;
        this.callback = callback;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            callback.onLock();
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            callback.onHome();
        } else if ("recentapps".equals(reason)) {
            callback.onRecentApps();
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }
}
