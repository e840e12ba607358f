package com.solrelix.boost.function.wifichecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.ActionEvent;
import com.solrelix.boost.function.functionad.view.FullScreenAdViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiCheckResultFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void connectTo(String ssid, String capabilities, boolean validated) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(wifiManager).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = capabilities;
        shadowOf(wifiManager).setScanResults(Collections.singletonList(result));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Opens the checker as the app does and waits until its check has finished on screen.
     */
    private WifiCheckerActivity open(WifiCheckerActivity.Entrance entrance) throws InterruptedException {
        Intent intent = new Intent(context, WifiCheckerActivity.class)
                .putExtra(WifiCheckerActivity.EXTRA_ENTRANCE, entrance.name());
        WifiCheckerActivity activity = Robolectric.buildActivity(WifiCheckerActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && text(activity, R.id.tv_wifi_detect).equals("Checking…"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(WifiCheckerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSecuredConnectedNetworkEndsSafe() throws Exception {
        connectTo("HomeNet", "[WPA2-PSK-CCMP][ESS]", true);
        WifiCheckerActivity activity = open(WifiCheckerActivity.Entrance.Inner);
        // The inner result shows once the check is done.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_root).getVisibility());
        assertTrue(activity.findViewById(R.id.rl_root).isShown());
        assertEquals("HomeNet", text(activity, R.id.tv_wifi_connect));
        assertEquals("Safe", text(activity, R.id.tv_wifi_detect));
        assertEquals(0xFF48C961, ((TextView) activity.findViewById(R.id.tv_wifi_detect)).getCurrentTextColor());
    }

    @Test
    public void anOpenNetworkOrNoInternetEndsInWarning() throws Exception {
        connectTo("Cafe", "[ESS]", true);
        WifiCheckerActivity activity = open(WifiCheckerActivity.Entrance.Outer);
        assertEquals("Cafe", text(activity, R.id.tv_wifi_connect));
        assertEquals("Open network, not encrypted", text(activity, R.id.tv_wifi_detect));
        assertEquals(0xFFFA5F5A, ((TextView) activity.findViewById(R.id.tv_wifi_detect)).getCurrentTextColor());

        connectTo("Office", "[WPA2-PSK-CCMP][ESS]", false);
        activity = open(WifiCheckerActivity.Entrance.Inner);
        assertEquals("No internet access", text(activity, R.id.tv_wifi_detect));
    }

    @Test
    public void theEntrancesAdIsBoundAndItsActionClosesTheScreen() throws Exception {
        connectTo("HomeNet", "[WPA2-PSK-CCMP][ESS]", true);
        // The commerce SDK serves a TT banner template for the inner entrance (55).
        context.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("module_55", "{\"source\":\"tt\",\"codeId\":\"wifi\",\"style\":9}").commit();
        FullScreenAdViewTest.restartAdManager();
        // A first check loads the entrance's ad; the next one is handed it.
        open(WifiCheckerActivity.Entrance.Inner).finish();
        for (int i = 0; i < 250 && AdManager.getInstance().getAdByType(55) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdManager.getInstance().getAdByType(55) != null);
        WifiCheckerActivity activity = open(WifiCheckerActivity.Entrance.Inner);
        ViewGroup banner = activity.findViewById(R.id.tt_native_express_ad_content_banner_view_id);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        BCleanApplication.getEventBus().post(new ActionEvent(-1, 56, -1));
        assertFalse(activity.isFinishing());
        BCleanApplication.getEventBus().post(new ActionEvent(-1, 55, -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
