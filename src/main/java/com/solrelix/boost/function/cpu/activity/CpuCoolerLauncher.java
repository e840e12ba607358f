package com.solrelix.boost.function.cpu.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the CPU cooler.
 */
public class CpuCoolerLauncher {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CpuCoolerActivity.class));
    }
}
