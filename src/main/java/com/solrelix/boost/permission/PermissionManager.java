package com.solrelix.boost.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.wallpager.WallpaperLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the permissions the app still misses: "storage" (the storage permission), "float"
 * (drawing over other apps), "background" (running free of battery optimisation) and
 * "wallpager" (the live wallpaper chooser not yet opened).
 */
public class PermissionManager {

    public static final String STORAGE = "storage";
    public static final String FLOAT = "float";
    public static final String BACKGROUND = "background";
    public static final String WALLPAPER = "wallpager";

    public interface PermissionResultListener {
        void onResult(boolean grant, List<String> result);
    }

    public static void check(PermissionResultListener listener) {
        List<String> missing = getMissingPermissions();
        listener.onResult(missing.isEmpty(), missing);
    }

    public static List<String> getMissingPermissions() {
        Context context = BCleanApplication.getAppContext();
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                missing.add(FLOAT);
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                missing.add(BACKGROUND);
            }
        }
        if (!WallpaperLauncher.isLaunched()) {
            missing.add(WALLPAPER);
        }
        return missing;
    }
}
