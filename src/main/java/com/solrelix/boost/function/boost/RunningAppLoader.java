/*
 * Lists the installed, non-system apps other than this one that have a running process, with each
 * app's memory summed over all its processes. readRunningApps does the blocking work on the
 * calling thread. load runs it on a new worker thread, splits off the apps not on the whitelist,
 * and hands both lists to the LoadCallback through BCleanApplication.post. mLoading stays true
 * from load until that posted runnable runs, so isLoading tells whether a result is still on its
 * way.
 */
package com.solrelix.boost.function.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.data.DataManager;
import com.solrelix.boost.function.boost.whitelist.WhitelistManager;
import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the running apps and their memory through ActivityManager, off the main thread.
 */
public class RunningAppLoader {

    public interface LoadCallback {
        /**
         * @param checkedApps the apps a boost stops unless the user says otherwise: all but the
         *                    whitelisted ones
         */
        void onLoaded(List<RunningAppInfo> allApps, List<RunningAppInfo> checkedApps);
    }

    /**
     * Taken from the application, so a load still running keeps no activity or other short-lived
     * context alive.
     */
    private final Context mContext;
    private LoadCallback mCallback;
    /**
     * Volatile because load sets it on the caller's thread, the posted runnable clears it, and
     * isLoading may read it from either.
     */
    private volatile boolean mLoading;

    public RunningAppLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLoadCallback(LoadCallback callback) {
        mCallback = callback;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void load() {
        mLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<RunningAppInfo> apps = readRunningApps();
                final List<RunningAppInfo> checked = new ArrayList<>();
                for (RunningAppInfo app : apps) {
                    if (!app.isWhitelisted) {
                        checked.add(app);
                    }
                }
                BCleanApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoading = false;
                        // mCallback is read only when the posted runnable runs, so a callback set
                        // after load still gets this result; with none set, the result is dropped.
                        if (mCallback != null) {
                            mCallback.onLoaded(apps, checked);
                        }
                    }
                });
            }
        }, "RunningAppLoader").start();
    }

    /**
     * The installed apps other than this one and the system's that have a process running, one
     * entry each with the memory of all its processes, the largest first.
     */
    public List<RunningAppInfo> readRunningApps() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = mContext.getPackageManager();
        WhitelistManager whitelist = DataManager.getInstance().getWhitelistManager();
        Map<String, RunningAppInfo> apps = new LinkedHashMap<>();
        Map<String, List<Integer>> pids = new LinkedHashMap<>();
        // A null list from the system counts as no processes, which gives an empty result.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes == null
                ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
            // One process can carry several packages, and each one gets this process's pid, so a
            // shared process counts towards every app in it.
            for (String packageName : process.pkgList == null ? new String[0] : process.pkgList) {
                if (packageName.equals(mContext.getPackageName())) {
                    continue;
                }
                // Skipped packages are never stored, so each later process that lists them is
                // looked up and skipped again.
                RunningAppInfo app = apps.get(packageName);
                if (app == null) {
                    ApplicationInfo info;
                    try {
                        info = pm.getApplicationInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    app = new RunningAppInfo();
                    app.packageName = packageName;
                    app.appName = String.valueOf(info.loadLabel(pm));
                    // Only the first process seen sets pid; all of the app's pids are kept in pids
                    // for the memory sum.
                    app.pid = process.pid;
                    app.isWhitelisted = whitelist.isInWhitelist(packageName);
                    apps.put(packageName, app);
                    pids.put(packageName, new ArrayList<Integer>());
                }
                pids.get(packageName).add(process.pid);
            }
        }
        for (RunningAppInfo app : apps.values()) {
            List<Integer> appPids = pids.get(app.packageName);
            int[] pidArray = new int[appPids.size()];
            for (int i = 0; i < pidArray.length; i++) {
                pidArray[i] = appPids.get(i);
            }
            // One query per app covers all its pids, and getTotalPss is in kilobytes: pids at
            // 30000 and 12000 add 42000 to memorySize.
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pidArray);
            for (Debug.MemoryInfo info : infos == null ? new Debug.MemoryInfo[0] : infos) {
                app.memorySize += info.getTotalPss();
            }
        }
        List<RunningAppInfo> result = new ArrayList<>(apps.values());
        // Largest first; Collections.sort is stable, so equal sizes keep the order in which the
        // processes listed them.
        Collections.sort(result, new Comparator<RunningAppInfo>() {
            @Override
            public int compare(RunningAppInfo a, RunningAppInfo b) {
                return Long.compare(b.memorySize, a.memorySize);
            }
        });
        return result;
    }
}
