/*
 * Permission check screen. onCreate binds the list container, and each onResume clears it and adds
 * one button for each permission that PermissionManager reports as missing. The done view shows
 * only when no button was added. Because each button leaves the screen for a system dialog or
 * settings page, rebuilding on resume drops a permission granted there from the list. A button
 * dispatches on its permission id: storage goes through the runtime request, overlay and battery
 * go to settings screens, and any other id goes to the wallpaper launcher.
 */
package com.solrelix.boost.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.function.wallpager.WallpaperLauncher;

/**
 * The permission check screen: a button for each permission the app still misses, which asks
 * Android for it; the list is made again each time the screen comes back.
 */
public class PermissionCheckActivity extends BaseActivity {

    private LinearLayout listView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionCheckActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
        listView = (LinearLayout) findViewById(R.id.permission_check_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps buttons from piling up over repeated resumes.
        listView.removeAllViews();
        // The loop variable is final so the anonymous click listener can capture it.
        for (final String permission : PermissionManager.getMissingPermissions()) {
            Button button = new Button(this);
            button.setText(labelOf(permission));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ask(permission);
                }
            });
            listView.addView(button);
        }
        // The done view shows when the list ends up empty, for example once every permission is
        // granted; a single missing permission hides it.
        findViewById(R.id.permission_check_done).setVisibility(listView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps an id to its label; any id other than storage, float or background gets the wallpaper
     * label, matching the final else branch of ask.
     */
    private static int labelOf(String permission) {
        if (PermissionManager.STORAGE.equals(permission)) {
            return R.string.permission_check_storage;
        } else if (PermissionManager.FLOAT.equals(permission)) {
            return R.string.permission_check_float;
        } else if (PermissionManager.BACKGROUND.equals(permission)) {
            return R.string.permission_check_background;
        }
        return R.string.permission_check_wallpager;
    }

    private void ask(String permission) {
        if (PermissionManager.STORAGE.equals(permission)) {
            // Uses request code 1; the runtime dialog pauses this screen, so onResume rebuilds the
            // list once the dialog closes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (PermissionManager.FLOAT.equals(permission)) {
            // The package: URI opens the overlay setting for this app directly, instead of the
            // list of all apps.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        } else if (PermissionManager.BACKGROUND.equals(permission)) {
            // Opens the general battery optimization list, where the user picks this app.
            startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } else {
            WallpaperLauncher.start(this);
        }
    }
}
