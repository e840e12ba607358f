/*
 * Runs a Wi-Fi safety check and publishes its progress and outcome through one LiveData. check
 * sets a Checking value at once on the calling thread, then a new background thread runs runCheck
 * and posts the final value. runCheck stops at the first test that fails, in this order: connected
 * to Wi-Fi, secured according to the matching scan result, and validated internet access. Each
 * failure yields FinishWarning with its own message, and passing all three yields FinishSafe.
 */
package com.solrelix.boost.function.wifichecker;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.application.BCleanApplication;

import java.util.List;

/**
 * Checks the Wi-Fi the phone is on: is it connected, is it secured, does it reach the internet.
 */
public class WifiCheckerViewModel extends ViewModel {

    /**
     * Holds the latest check state; observers see Checking first, then one finish value for each
     * call to check.
     */
    private final MutableLiveData<WifiCheckInfo> mResult = new MutableLiveData<>();

    public LiveData<WifiCheckInfo> resultLiveData() {
        return mResult;
    }

    /**
     * Publishes the checking state, then the result of a check run off the main thread.
     */
    public void check() {
        final Context app = BCleanApplication.getAppContext();
        // setValue must run on the main thread, so check has to be called from there; the worker
        // thread uses postValue instead.
        mResult.setValue(new WifiCheckInfo(WifiCheckInfo.Status.Checking,
                app.getString(R.string.wifi_checking), app.getString(R.string.wifi_checking)));
        // Each call starts its own thread, so two quick calls run two checks and whichever posts
        // last is the value that stays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mResult.postValue(runCheck(app));
            }
        }).start();
    }

    private WifiCheckInfo runCheck(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A missing active network, a network that is not connected, a non-Wi-Fi type or missing
        // connection info all end the check as not connected, before any SSID is read.
        if (networkInfo == null || !networkInfo.isConnected()
                || networkInfo.getType() != ConnectivityManager.TYPE_WIFI || wifiInfo == null) {
            return new WifiCheckInfo(WifiCheckInfo.Status.FinishWarning,
                    context.getString(R.string.wifi_not_connected), context.getString(R.string.wifi_detect_no_wifi));
        }
        // The platform reports a UTF-8 SSID wrapped in double quotes, so the quotes are stripped
        // both for display and for the SSID match in isSecured.
        String ssid = unquote(wifiInfo.getSSID());
        // Security is judged from the last scan results, not from the current connection; a
        // network with no matching scan entry counts as open.
        if (!isSecured(wifiManager.getScanResults(), ssid, wifiInfo.getBSSID())) {
            return new WifiCheckInfo(WifiCheckInfo.Status.FinishWarning, ssid,
                    context.getString(R.string.wifi_detect_open));
        }
        if (!reachesInternet(connectivityManager)) {
            return new WifiCheckInfo(WifiCheckInfo.Status.FinishWarning, ssid,
                    context.getString(R.string.wifi_detect_no_internet));
        }
        return new WifiCheckInfo(WifiCheckInfo.Status.FinishSafe, ssid, context.getString(R.string.wifi_detect_safe));
    }

    /**
     * Matches on BSSID, ignoring case, when the connection has one, and on SSID otherwise, then
     * decides on the first match alone. Example: "[WPA2-PSK-CCMP][ESS]" contains "WPA" and gives
     * true, while "[ESS]" gives false.
     */
    private static boolean isSecured(List<ScanResult> scanResults, String ssid, String bssid) {
        if (scanResults == null) {
            return false;
        }
        for (ScanResult result : scanResults) {
            boolean same = bssid != null ? bssid.equalsIgnoreCase(result.BSSID) : ssid.equals(result.SSID);
            if (same) {
                // A null capabilities string is treated as empty, which contains no keyword and so
                // counts as open.
                String capabilities = result.capabilities == null ? "" : result.capabilities;
                return capabilities.contains("WPA") || capabilities.contains("WEP")
                        || capabilities.contains("SAE") || capabilities.contains("EAP");
            }
        }
        return false;
    }

    /**
     * Internet access means the active network carries NET_CAPABILITY_VALIDATED, which Android
     * sets once its connectivity probe succeeds; no active network or no capabilities gives false.
     */
    private static boolean reachesInternet(ConnectivityManager connectivityManager) {
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Strips one pair of surrounding double quotes, so "\"Home\"" becomes Home, while null and
     * unquoted names pass through unchanged. The length check stops a lone quote character, which
     * both starts and ends with a quote, from reaching substring(1, 0), which would throw.
     */
    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
