package com.cs.bd.buychannel.buyChannel.c;

import android.content.Context;

/**
 * Stand-in for the buy-channel SDK's domain helper (shrunk name d), which the app creates by
 * reflection before the SDK starts. It holds the application context.
 */
public class d {

    private static d sInstance;
    private final Context mContext;

    private d(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized d getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new d(context);
        }
        return sInstance;
    }
}
