package com.solrelix.boost.function.boost;

import android.app.ActivityManager;
import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.data.DataManager;
import com.solrelix.boost.event.events.BoostStartEvent;
import com.solrelix.boost.event.events.ContentRefreshEvent;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;
import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the memory boost: which way it stops apps, its state, and the task that stops them.
 */
public class BoostManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_BOOSTING = 1;
    public static final int STATE_DONE = 2;
    private static final long RECENT_PERIOD = 5 * 60 * 1000L;

    private static BoostManager sInstance;

    private final KillTask mKillTask = new KillTask();
    private final RunningApps mRunningApps = new RunningApps();
    private int mState = STATE_IDLE;
    private int mEntrance;
    private boolean mFromCpu;
    private long mBoostTime;

    public static synchronized BoostManager getInstance() {
        if (sInstance == null) {
            sInstance = new BoostManager();
        }
        return sInstance;
    }

    public boolean isInWhitelist(RunningAppInfo app) {
        return DataManager.getInstance().getWhitelistManager().isInWhitelist(app.packageName);
    }

    public void setEntrance(int entrance) {
        mEntrance = entrance;
    }

    public void setFromCpu(boolean fromCpu) {
        mFromCpu = fromCpu;
    }

    /**
     * Readies a new boost: the apps the last one handed to the kill task are dropped. The state
     * stays, so a finished boost can be followed by the accessibility boost.
     */
    public void prepare() {
        mKillTask.setApps(new ArrayList<RunningAppInfo>());
    }

    public int getState() {
        return mState;
    }

    /**
     * 2 through the accessibility service when it is on, 3 through root when it is granted, else
     * 1, the normal boost.
     */
    public int getBoostMode() {
        if (AccessibilityBoostManager.getInstance().isServiceEnabled()) {
            return 2;
        }
        return DataManager.getInstance().getAccessibilityOrRootManager().hasPermission() ? 3 : 1;
    }

    public void onBoostStart() {
        mState = STATE_BOOSTING;
        mBoostTime = System.currentTimeMillis();
        BCleanApplication.postEvent(new BoostStartEvent());
    }

    public boolean isRecentlyBoosted() {
        return System.currentTimeMillis() - mBoostTime < RECENT_PERIOD;
    }

    public RunningApps getRunningApps() {
        return mRunningApps;
    }

    public KillTask getKillTask() {
        return mKillTask;
    }

    /**
     * The apps a result screen boosts: setting them stops them.
     */
    public class RunningApps {

        public void setRunningApps(List<RunningAppInfo> apps) {
            mKillTask.setApps(apps);
            mKillTask.start();
        }
    }

    /**
     * Stops its apps' background processes off the main thread, then posts the apps it stopped.
     */
    public class KillTask {

        private List<RunningAppInfo> mApps = new ArrayList<>();

        public void setApps(List<RunningAppInfo> apps) {
            mApps = new ArrayList<>(apps);
        }

        public void start() {
            final List<RunningAppInfo> apps = mApps;
            final ActivityManager am = (ActivityManager) BCleanApplication.getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (RunningAppInfo app : apps) {
                        am.killBackgroundProcesses(app.packageName);
                    }
                    BCleanApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            mState = STATE_DONE;
                            BCleanApplication.postEvent(new ContentRefreshEvent(apps));
                        }
                    });
                }
            }, "BoostKillTask").start();
        }
    }
}
