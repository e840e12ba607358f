package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cs.bd.buychannel.buyChannel.bean.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the buy-channel SDK's entry point (shrunk name c). Started with its settings, it
 * reports as the buy channel the default channel that the app set on the attribution SDK
 * (com.appsflyer.g), under the channel id of the settings; it asks no server. Listeners get the
 * channel once it is known.
 */
public class c {

    private static a sChannel = new a();
    private static boolean sDebug;
    private static final List<g> sListeners = new ArrayList<>();

    /**
     * Switches the SDK's log on.
     */
    public static void a() {
        sDebug = true;
    }

    public static void a(Application application, e settings) {
        String channel = com.appsflyer.g.a().b();
        sChannel = new a(channel, settings.channelId, channel != null);
        if (sDebug) {
            Log.d("BuyChannelSdk", "start source=" + settings.sourceId + " channel=" + channel);
        }
        if (sChannel.a()) {
            for (g listener : sListeners) {
                listener.a(channel);
            }
        }
    }

    public static void a(Context context, g listener) {
        sListeners.add(listener);
        if (sChannel.a()) {
            listener.a(sChannel.e());
        }
    }

    public static a a(Context context) {
        return sChannel;
    }
}
