package com.solrelix.boost.function.wifichecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Opens the Wi-Fi check's outer entrance when the phone joins a Wi-Fi network. Registered at the
 * app's start; the state Android reports at the registration itself is only noted.
 */
public class WifiConnectReceiver extends BroadcastReceiver {

    private boolean connected;

    public static void register(Context context) {
        context.registerReceiver(new WifiConnectReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        boolean wasConnected = connected;
        connected = info != null && info.isConnected();
        if (connected && !wasConnected && !isInitialStickyBroadcast()) {
            context.startActivity(new Intent(context, WifiCheckerActivity.class)
                    .putExtra(WifiCheckerActivity.EXTRA_ENTRANCE, WifiCheckerActivity.Entrance.Outer.name())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
