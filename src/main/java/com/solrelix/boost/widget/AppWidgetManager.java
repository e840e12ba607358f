/*
 * Checks whether any home-screen widget of this app is placed, and asks the launcher to pin one,
 * both through Android's AppWidgetManager. Both public methods go through providers, which keeps
 * only the installed providers whose package is this app's. hasWidget returns true as soon as one
 * of them has a placed widget id. showWidgetDialog pins the first such provider and counts the
 * request, and does nothing if the app has no provider.
 */
package com.solrelix.boost.widget;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;
import com.w.f.main.function.sharedpreference.CounterBiz;
import com.w.f.main.function.sharedpreference.CounterPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's home-screen widgets, read through Android's widget manager.
 */
public class AppWidgetManager {

    public static boolean hasWidget() {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(BCleanApplication.getAppContext());
        for (AppWidgetProviderInfo info : providers(manager)) {
            if (manager.getAppWidgetIds(info.provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin the app's widget.
     */
    public static void showWidgetDialog(Activity activity, boolean fromHome) {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(activity);
        for (AppWidgetProviderInfo info : providers(manager)) {
            // The loop returns on its first pass, so each call makes and counts at most one pin
            // request. The count rises even if the launcher refuses, because the returned boolean
            // is ignored.
            manager.requestPinAppWidget(info.provider, null, null);
            CounterPreferences.increase(CounterBiz.SHOW_APP_WIDGET_DIALOG);
            return;
        }
    }

    private static List<AppWidgetProviderInfo> providers(android.appwidget.AppWidgetManager manager) {
        Context context = BCleanApplication.getAppContext();
        List<AppWidgetProviderInfo> result = new ArrayList<>();
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())) {
                result.add(info);
            }
        }
        return result;
    }
}
