/*
 * Decides the CPU problem the cooler shows and keeps it in a lazily made singleton. checkCpuState
 * reads or reuses the temperature, splits the running apps by whether their pid runs as a
 * foreground service, and stores a CpuStatusBean. getCpuStatus runs that check only when no status
 * is stored. The cool time and the post-cool temperature live in the preferences, so for ten
 * minutes after onCoolFinished a new reading is not taken. startBoost hands the status's processes
 * to BoostManager, marks the cool and posts CpuStateEvent.
 */
package com.solrelix.boost.function.cpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.function.boost.BoostManager;
import com.solrelix.boost.function.boost.RunningAppLoader;
import com.solrelix.boost.function.cpu.bean.CpuProcessBean;
import com.solrelix.boost.function.cpu.bean.CpuStatusBean;
import com.solrelix.boost.function.cpu.bean.TemperatureBean;
import com.solrelix.boost.function.cpu.bean.TemperatureUnit;
import com.solrelix.boost.function.cpu.event.CpuStateEvent;
import com.solrelix.boost.model.app.RunningAppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the CPU: the device temperature (battery, else the thermal zones), the apps that keep it
 * busy, and whether it was cooled a short while ago.
 */
public class CpuManager {

    /**
     * Celsius thresholds, compared with the rounded base value: 42 to 49 gives HIGHTEMP and 50 or
     * more gives OVERHEAT, and only when apps are running.
     */
    static final int HIGH_TEMPERATURE = 42;
    static final int OVERHEAT_TEMPERATURE = 50;
    /**
     * Ten minutes in milliseconds.
     */
    private static final long COOLED_PERIOD = 10 * 60 * 1000L;
    private static final String KEY_TEMPERATURE = "cpu_saved_temperature";
    private static final String KEY_COOL_TIME = "cpu_cool_time";

    /**
     * Created on first use; getInstance is synchronized so two threads cannot make two instances.
     */
    private static CpuManager sInstance;

    /**
     * Survives between checks, and during the cooled period it is kept instead of being read
     * again.
     */
    private TemperatureBean mTemperature;
    private CpuStatusBean mStatus;

    public static synchronized CpuManager getInstance() {
        if (sInstance == null) {
            sInstance = new CpuManager();
        }
        return sInstance;
    }

    /**
     * Reads the state anew. After a cool the saved temperature stands until the cooled period is
     * over. Apps running as foreground services in the background are the lag; without them the
     * temperature decides the problem.
     */
    public void checkCpuState() {
        // Not cooled: a fresh reading is always taken. Cooled with a temperature in memory: that
        // temperature is kept. Cooled with none in memory: the saved value is used if there is
        // one.
        if (!isCooled() || mTemperature == null) {
            long saved = ServiceLocator.getInstance().getPreferences().getLong(KEY_TEMPERATURE, 0);
            // A saved value of 0 means nothing was saved (the preference default), so the sensors
            // are read instead.
            mTemperature = isCooled() && saved > 0
                    ? new TemperatureBean(saved, TemperatureUnit.Celsius) : readTemperature();
        }
        List<CpuProcessBean> lagging = new ArrayList<>();
        List<CpuProcessBean> running = new ArrayList<>();
        List<Integer> servicePids = new ArrayList<>();
        ActivityManager am = (ActivityManager) BCleanApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // May be null, which leaves no pids to mark as lagging.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                    servicePids.add(process.pid);
                }
            }
        }
        // Each app lands in exactly one list: lagging if its pid belongs to a foreground-service
        // process, running otherwise.
        for (RunningAppInfo app : new RunningAppLoader(BCleanApplication.getAppContext()).readRunningApps()) {
            CpuProcessBean bean = new CpuProcessBean();
            bean.setPackageName(app.packageName);
            bean.setPid(app.pid);
            bean.setMemory((int) app.memorySize);
            (servicePids.contains(app.pid) ? lagging : running).add(bean);
        }
        // Lag beats temperature. With no lagging app and three running, 51 °C gives OVERHEAT and
        // 45 gives HIGHTEMP. With no apps at all the result is NONE at any temperature.
        CpuProblemType type = CpuProblemType.NONE;
        int celsius = mTemperature.getBaseValue();
        if (!lagging.isEmpty()) {
            type = CpuProblemType.BLOCK;
        } else if (!running.isEmpty() && celsius >= OVERHEAT_TEMPERATURE) {
            type = CpuProblemType.OVERHEAT;
        } else if (!running.isEmpty() && celsius >= HIGH_TEMPERATURE) {
            type = CpuProblemType.HIGHTEMP;
        }
        // The status keeps the lagging list for BLOCK; otherwise it keeps the running list, which
        // may be empty.
        mStatus = new CpuStatusBean(type, mTemperature, type == CpuProblemType.BLOCK ? lagging : running);
    }

    public CpuStatusBean getCpuStatus() {
        if (mStatus == null) {
            checkCpuState();
        }
        // May describe an earlier check; only checkCpuState replaces it.
        return mStatus;
    }

    private TemperatureBean readTemperature() {
        Intent battery = BCleanApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The battery extra is in tenths of a degree, so 367 becomes 36.7 °C. A missing intent or
        // extra gives 0 and falls through to the thermal zones.
        int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        if (tenths > 0) {
            return new TemperatureBean(tenths / 10f, TemperatureUnit.Celsius);
        }
        File[] zones = new File("/sys/class/thermal").listFiles();
        for (File zone : zones == null ? new File[0] : zones) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                // The first zone whose temp file parses is used, and listFiles gives no set order.
                // A missing file or an empty first line throws and is skipped. For example, 45000
                // becomes 45.
                float value = Float.parseFloat(reader.readLine().trim());
                // Zones give millidegrees or degrees.
                return new TemperatureBean(value > 1000 ? value / 1000f : value, TemperatureUnit.Celsius);
            } catch (Exception e) {
                // Not a readable zone; try the next.
            }
        }
        // 0 °C means no source was readable; TemperatureState treats it as invalid.
        return new TemperatureBean(0, TemperatureUnit.Celsius);
    }

    /**
     * Not saved, and it stays in memory through the cooled period.
     */
    public void setTemperature(TemperatureBean temperature) {
        mTemperature = temperature;
    }

    public void saveTemperature() {
        // Saves the rounded Celsius value, so 38.6 is saved as 39. mTemperature must be set first.
        ServiceLocator.getInstance().getPreferences().putLong(KEY_TEMPERATURE, mTemperature.getBaseValue());
    }

    /**
     * Keeps the temperature a cool brought it down to.
     */
    public void updateTemperature(TemperatureBean temperature) {
        setTemperature(temperature);
        saveTemperature();
    }

    public boolean isCooled() {
        long coolTime = ServiceLocator.getInstance().getPreferences().getLong(KEY_COOL_TIME, 0);
        // With no cool ever recorded, coolTime is 0 and this is false.
        return System.currentTimeMillis() - coolTime < COOLED_PERIOD;
    }

    public void onCoolFinished() {
        // The time is stored before the check, so the check already sees the CPU as cooled and
        // keeps the current temperature.
        ServiceLocator.getInstance().getPreferences().putLong(KEY_COOL_TIME, System.currentTimeMillis());
        checkCpuState();
    }

    /**
     * Stops the lagging apps of a BLOCK problem, then marks the CPU cooled.
     */
    public void startBoost() {
        List<RunningAppInfo> apps = new ArrayList<>();
        // May run a check first. The list holds the lagging apps only for BLOCK, otherwise the
        // running ones. The pid is not carried over.
        for (CpuProcessBean process : getCpuStatus().getProcesses()) {
            RunningAppInfo app = new RunningAppInfo();
            app.packageName = process.getPackageName();
            app.memorySize = process.getMemory();
            apps.add(app);
        }
        BoostManager.getInstance().getRunningApps().setRunningApps(apps);
        // Re-checks the state, so the event is posted after the new status is stored.
        onCoolFinished();
        BCleanApplication.postEvent(new CpuStateEvent());
    }
}
