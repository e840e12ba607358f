// Stand-in for the commerce statistics SDK's tools (com.cs.statistic.utiltool), which no registry
// serves: the user id is the device's Android id.
package com.cs.statistic.utiltool;

import android.content.Context;
import android.provider.Settings;

public class UtilTool {

    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
