/*
 * Opens the system live wallpaper chooser, shows a long toast with a hint over it, and stores a
 * preference flag. isLaunched reads that flag, which is false until the first start.
 */
package com.solrelix.boost.function.wallpager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.Toast;

import com.solrelix.boost.R;
import com.solrelix.boost.core.ServiceLocator;

/**
 * Opens Android's live wallpaper chooser, with a hint on what to pick, and remembers it.
 */
public class WallpaperLauncher {

    private static final String KEY_LAUNCHED = "live_wallpaper_launched";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        LiveWallpagerToast.LiveWallpagerToastFactory.create(activity,
                activity.getString(R.string.live_wallpaper_hint), Toast.LENGTH_LONG).show();
        // Written only after startActivity returns, so a start that throws leaves the flag unset.
        ServiceLocator.getInstance().getPreferences().putBoolean(KEY_LAUNCHED, true);
    }

    public static boolean isLaunched() {
        return ServiceLocator.getInstance().getPreferences().getBoolean(KEY_LAUNCHED, false);
    }
}
