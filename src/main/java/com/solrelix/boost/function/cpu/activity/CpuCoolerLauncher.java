package com.solrelix.boost.function.cpu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the CPU cooler.
 */
public class CpuCoolerLauncher {

    public static void start(Context context) {
        Intent intent = new Intent(context, CpuCoolerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
