// Stand-in for the commerce ad SDK's entry point (com.cs.bd.ad), which no registry serves.
package com.cs.bd.ad;

import android.content.Context;

import java.util.Calendar;

public class AdSdkApi {

    /**
     * The calendar days from the day of firstStartTime to today; 0 on that day itself.
     */
    public static int calculateCDays(Context context, long firstStartTime) {
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(firstStartTime)) / (24f * 60 * 60 * 1000));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
