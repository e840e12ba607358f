/*
 * Keeps a RunningAppLoader that reloads on each ContentRefreshEvent until stop is called, and
 * passes every result on. The apps not on the whitelist go out as a RunningAppsEvent, and all apps
 * go to the listener, or onEmptyState when none run.
 */
package com.solrelix.boost.function.boost;

import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.event.events.ContentRefreshEvent;
import com.solrelix.boost.eventbus.EventBusHelper;
import com.solrelix.boost.eventbus.EventSubscriber;
import com.solrelix.boost.function.boost.event.RunningAppsEvent;
import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.List;

/**
 * After a boost has stopped its apps, reads which apps are still running and tells the listener.
 */
public class RunningAppsMonitor {

    public interface RunningAppsListener {
        void onRunningAppsChanged(List<RunningAppInfo> apps);

        void onEmptyState();
    }

    private final RunningAppLoader mLoader;
    private final EventBusHelper mEventBus = EventBusHelper.getInstance();
    private RunningAppsListener mListener;
    /**
     * Once stop sets it, both the refresh subscriber and the load callback ignore everything,
     * including a load already under way.
     */
    private boolean mStopped;

    public RunningAppsMonitor(Context context) {
        mLoader = new RunningAppLoader(context);
        mLoader.setLoadCallback(new RunningAppLoader.LoadCallback() {
            @Override
            public void onLoaded(List<RunningAppInfo> allApps, List<RunningAppInfo> checkedApps) {
                // With no listener the RunningAppsEvent is not posted either, so setListener must
                // come before the first refresh for its result to count.
                if (mStopped || mListener == null) {
                    return;
                }
                // The apps the accessibility boost would stop, which the result screen keeps.
                BCleanApplication.postEvent(new RunningAppsEvent(checkedApps));
                if (allApps.isEmpty()) {
                    mListener.onEmptyState();
                } else {
                    mListener.onRunningAppsChanged(allApps);
                }
            }
        });
        mEventBus.register(new EventSubscriber<ContentRefreshEvent>() {
            @Override
            public void onEventMainThread(ContentRefreshEvent event) {
                // A refresh during a load starts another load, and each result is delivered.
                if (!mStopped) {
                    mLoader.load();
                }
            }
        });
    }

    public void setListener(RunningAppsListener listener) {
        mListener = listener;
    }

    public void stop() {
        mStopped = true;
        mEventBus.unregisterAll();
    }
}
