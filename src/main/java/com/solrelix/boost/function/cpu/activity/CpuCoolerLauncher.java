package com.solrelix.boost.function.cpu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the CPU cooler: the running apps are loaded first, then the waiting stage opens the
 * cooler or tells that the CPU is fine.
 */
public class CpuCoolerLauncher {

    public static void start(Context context) {
        CpuCoolerFragment.startCpuCooling(context);
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, CpuCoolerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
