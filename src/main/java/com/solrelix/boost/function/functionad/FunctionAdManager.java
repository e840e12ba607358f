package com.solrelix.boost.function.functionad;

import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.event.common.AdEntranceEvent;

/**
 * Asks the ad pipeline for the ad of a function's result screen.
 */
public class FunctionAdManager {

    private static final FunctionAdManager sInstance = new FunctionAdManager();

    public static FunctionAdManager getInstance() {
        return sInstance;
    }

    public void loadAd(Context context, int functionId) {
        BCleanApplication.postEvent(new AdEntranceEvent(functionId, 1));
    }
}
