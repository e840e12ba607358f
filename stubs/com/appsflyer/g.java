package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK's tracker, known by its shrunk name g. It keeps the
 * channel that the app sets and logs each call and each event that the app tracks (tag
 * AppsFlyer); it sends nothing.
 */
public class g {

    private static final g sInstance = new g();

    private String mChannel;

    public static g a() {
        return sInstance;
    }

    /**
     * The default channel.
     */
    public void c(String channel) {
        mChannel = channel;
        Log.d("AppsFlyer", "channel=" + channel);
    }

    public String b() {
        return mChannel;
    }

    public void c(boolean enabled) {
        Log.d("AppsFlyer", "c(" + enabled + ")");
    }

    public void a(boolean debug) {
        Log.d("AppsFlyer", "debug=" + debug);
    }

    public void b(boolean enabled) {
        Log.d("AppsFlyer", "b(" + enabled + ")");
    }

    public void a(int value) {
        Log.d("AppsFlyer", "a(" + value + ")");
    }

    public void a(String deviceId) {
        Log.d("AppsFlyer", "deviceId=" + deviceId);
    }

    public void a(Context context) {
        Log.d("AppsFlyer", "start " + context.getPackageName());
    }

    /**
     * Tracks an in-app event.
     */
    public void a(Context context, String eventName, Map values) {
        Log.d("AppsFlyer", "trackEvent " + eventName + " " + values);
    }
}
