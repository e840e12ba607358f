/*
 * Holds one CPU check result unchanged and derives what a list row needs from it: whether there is
 * a problem, whether it is the lag kind, the lagging app's label, the temperature line and a
 * report key.
 */
package com.solrelix.boost.function.boost.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.cpu.CpuProblemType;
import com.solrelix.boost.function.cpu.bean.TemperatureBean;
import com.solrelix.boost.function.cpu.bean.TemperatureState;

import java.util.Locale;

/**
 * What a CPU check found, as a list row shows it: the problem, the temperature and the app that
 * lags, if any.
 */
public class CpuIssueData {

    private final CpuProblemType problemType;
    private final TemperatureBean temperature;
    /**
     * Null when no app was named; hasLagApp tests this alone, not the problem type, and only BLOCK
     * counts as lag either way.
     */
    private final String lagAppPackageName;
    private final int lagAppValue;
    private final boolean cooled;

    public CpuIssueData(CpuProblemType problemType, TemperatureBean temperature, String lagAppPackageName,
                        int lagAppValue, boolean cooled) {
        this.problemType = problemType;
        this.temperature = temperature;
        this.lagAppPackageName = lagAppPackageName;
        this.lagAppValue = lagAppValue;
        this.cooled = cooled;
    }

    public CpuProblemType getProblemType() {
        return problemType;
    }

    public TemperatureBean getTemperature() {
        return temperature;
    }

    public boolean isCooled() {
        return cooled;
    }

    public boolean hasIssue() {
        return problemType != CpuProblemType.NONE;
    }

    public boolean isLagDetected() {
        return problemType == CpuProblemType.BLOCK;
    }

    public boolean hasLagApp() {
        return lagAppPackageName != null;
    }

    public String getLagAppPackageName() {
        return lagAppPackageName;
    }

    public String getIssueText() {
        return BCleanApplication.getAppContext().getString(problemType.getGroupTitleRes());
    }

    public void bindLagAppName(Context context, TextView textView) {
        PackageManager pm = context.getPackageManager();
        try {
            // Shows the installed label when the package resolves, otherwise the package name
            // itself.
            textView.setText(pm.getApplicationInfo(lagAppPackageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            textView.setText(lagAppPackageName);
        }
    }

    /**
     * The temperature when the sensor gave one, else an invitation to check the CPU.
     */
    public String getDescription(Context context) {
        // TemperatureState decides validity, so a missing or invalid reading gives the fallback
        // text rather than a number.
        if (!TemperatureState.isTemperatureValid(temperature)) {
            return context.getString(R.string.cpu_description_no_temperature);
        }
        // The value and the unit symbol are joined with no space before they go into the format
        // string.
        return context.getString(R.string.cpu_description_temperature,
                temperature.getValue() + temperature.getUnit().getSymbol());
    }

    public String getReportType() {
        // Locale.US keeps the lower-casing the same under any device locale, so BLOCK always gives
        // cpu_row_block.
        return "cpu_row_" + problemType.name().toLowerCase(Locale.US);
    }
}
