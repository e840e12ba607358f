package com.solrelix.boost.home.view;

import android.app.ActivityManager;
import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.home.HomeWidgetController;
import com.solrelix.boost.home.tab.event.SpeedStateEvent;

import java.util.List;

/**
 * Loads what the home screen shows: the number of other running apps, posted as a
 * {@link SpeedStateEvent} for the speed tab, then refreshes the widgets.
 */
public class HomeDataLoader {

    public HomeDataLoader(HomeWidgetController widgetController) {
        Context context = BCleanApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        int count = 0;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (!process.processName.startsWith(context.getPackageName())) {
                    count++;
                }
            }
        }
        BCleanApplication.postEvent(new SpeedStateEvent(count > 0, count));
        widgetController.getViewRefresher().refresh();
    }
}
