package com.solrelix.boost.function.wifichecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Android reports the Wi-Fi network's new state; returns the screen that this started. */
    private Intent wifi(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void joiningAWifiNetworkOpensTheOuterCheckOncePerConnection() {
        Intent started = wifi(NetworkInfo.State.CONNECTED);
        WifiCheckerActivity checker = Robolectric.buildActivity(WifiCheckerActivity.class, started).setup().get();
        assertEquals(WifiCheckerActivity.Entrance.Outer, checker.currentEntrance());

        assertNull(wifi(NetworkInfo.State.CONNECTED));
        assertNull(wifi(NetworkInfo.State.DISCONNECTED));
        assertEquals(WifiCheckerActivity.class.getName(), wifi(NetworkInfo.State.CONNECTED).getComponent().getClassName());
    }
}
