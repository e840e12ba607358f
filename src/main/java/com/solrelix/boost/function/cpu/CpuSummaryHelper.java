package com.solrelix.boost.function.cpu;

import android.content.Context;

import com.solrelix.boost.function.cpu.bean.CpuStatusBean;

/**
 * The line under the CPU cooler's temperature: what the check found.
 */
public class CpuSummaryHelper {

    public static String getSummary(Context context, CpuStatusBean status) {
        return context.getString(status.getProblemType().getGroupTitleRes());
    }
}
