/*
 * Stands in for ActivityManager so tests decide which processes run, how much memory each reports
 * and what a kill does. runApp installs a package, adds one process named after it, records its
 * size in kilobytes by pid and republishes the list through ShadowActivityManager.setProcesses.
 * killBackgroundProcesses records the package, drops its processes and republishes in the same
 * way. All state is static and shared by the app and the test, so clear() has to run before each
 * test.
 */
package com.solrelix.boost.function.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test input: installed apps with running processes, each process with its memory; a killed
 * app's processes end.
 */
@Implements(ActivityManager.class)
public class RunningAppsShadow extends ShadowActivityManager {

    /**
     * Maps pid to size in kilobytes, so 300MB is stored as 307200.
     */
    public static final Map<Integer, Integer> PSS_KB = new HashMap<>();
    /**
     * Packages in the order they were killed, which tests compare directly.
     */
    public static final List<String> KILLED = new ArrayList<>();
    /**
     * The source list. Only copies of it are handed to the shadow.
     */
    private static final List<ActivityManager.RunningAppProcessInfo> PROCESSES = new ArrayList<>();

    public static void clear() {
        PSS_KB.clear();
        KILLED.clear();
        PROCESSES.clear();
    }

    /**
     * Installs the app and starts its process with the given memory in MB.
     */
    public static void runApp(String packageName, String label, int pid, int megabytes, int importance) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        process.importance = importance;
        PROCESSES.add(process);
        // Megabytes are turned into kilobytes, so 100 becomes 102400.
        PSS_KB.put(pid, megabytes * 1024);
        publish();
    }

    private static void publish() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A copy is published so later edits to PROCESSES do not touch the list the shadow holds.
        shadowOf(am).setProcesses(new ArrayList<>(PROCESSES));
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].otherPss = PSS_KB.get(pids[i]);
        }
        return infos;
    }

    @Override
    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        // The lock serialises kills, which may come from the app's worker threads.
        synchronized (KILLED) {
            KILLED.add(packageName);
            // Walking backwards lets processes be removed without skipping the next one.
            for (int i = PROCESSES.size() - 1; i >= 0; i--) {
                if (PROCESSES.get(i).processName.equals(packageName)) {
                    PROCESSES.remove(i);
                }
            }
            publish();
        }
    }

    /**
     * Runs the main looper until the condition holds, letting the app's background threads work.
     */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds with a 10ms sleep each, about two seconds plus idle time, before it
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
