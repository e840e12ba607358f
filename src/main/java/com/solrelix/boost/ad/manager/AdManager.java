package com.solrelix.boost.ad.manager;

import android.content.Context;

import com.solrelix.boost.statistics.StatisticsReporter;

/**
 * The app's view of the ad pipeline: whether an ad is being loaded and which function the user
 * entered.
 */
public class AdManager {

    public static boolean sAdLoading = false;

    private static AdManager sInstance;

    private int mFunctionId;

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public void onFunctionEnter(int functionId) {
        mFunctionId = functionId;
        StatisticsReporter.report("function_enter", functionId);
    }
}
