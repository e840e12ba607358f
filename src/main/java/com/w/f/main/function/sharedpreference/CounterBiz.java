/*
 * Names the events that CounterPreferences counts. Each is stored under the preference key
 * "counter_" followed by the name, so renaming a value starts its count again from zero.
 */
package com.w.f.main.function.sharedpreference;

/**
 * The things that CounterPreferences counts.
 */
public class CounterBiz {

    public static final String ENTER_APP = "enter_app";
    public static final String FUNCTION_DONE = "function_done";
    public static final String SHOW_APP_WIDGET_DIALOG = "show_app_widget_dialog";
    public static final String SHOW_LIVE_WALLPAGER_PERMISSION_DIALOG = "show_live_wallpager_permission_dialog";
    public static final String SHOW_AUTO_PERMISSION_DIALOG = "show_auto_permission_dialog";
    public static final String TRACK_APP_OPEN_EVENT = "track_app_open_event";
}
