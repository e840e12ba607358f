/*
 * Checks the dialog the app opens after a package is installed or removed. Each test uses write to
 * size a file on the emulated storage, then sends a package broadcast from the application.
 * openDialog drains the main looper so the app's receiver runs, builds the activity that receiver
 * started, checks the function id it carries and returns the text of its junk line. The removal
 * test first opens the boost list over processes listed by RunningAppsShadow, so the same
 * broadcast can be seen taking the removed app out of that list.
 */
package com.solrelix.boost.function.installapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.function.boost.RunningAppsShadow;
import com.solrelix.boost.function.boost.activity.BoostRunningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The package broadcasts that the app hears from its start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class, qualifiers = "w400dp-h1200dp")
public class InstallAppAdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a file of exactly size bytes without writing any content, because setLength extends
     * the empty file. For example, 3 * 1024 * 1024 gives a 3145728-byte file, which the dialog
     * reports as 3.0MB. Parent folders are created first because the Download and Android/data
     * paths may not exist on fresh storage.
     */
    private static void write(File file, long size) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
    }

    private Intent packageIntent(String action, String packageName) {
        return new Intent(action, Uri.parse("package:" + packageName));
    }

    private String openDialog(int functionId) {
        // Broadcast receivers run on the main looper, so it is idled before the started activity
        // is read. Without this, getNextStartedActivity would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // setup takes the dialog through create, start and resume, so its views exist before
        // findViewById is called.
        InstallAppAdActivity dialog = Robolectric.buildActivity(InstallAppAdActivity.class, next).setup().get();
        assertEquals(functionId, dialog.getFunctionId());
        return ((TextView) dialog.findViewById(R.id.install_app_ad_clean_junk)).getText().toString();
    }

    @Test
    public void installShowsTheSizeOfTheApkInDownloadAndAnUpdateShowsNothing() throws Exception {
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fresh.apk");
        write(apk, 3 * 1024 * 1024);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.fresh";
        // Ties the APK's path to the package name in the shadow package manager, so the app can
        // match the file in Download to the package being installed.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

        // EXTRA_REPLACING marks this broadcast as an update, and the assertion below requires that
        // no activity was started for it.
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh")
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh"));
        // A plain install of the same package starts the dialog with function id 39, showing the 3
        // MB size of the APK.
        assertEquals("The installer APK takes 3.0MB and can be cleaned", openDialog(39));
    }

    @Test
    public void removalShowsWhatTheAppLeftAndTheBoostListDropsIt() throws Exception {
        // Storage must report as mounted for the 2 MB file under Android/data to be found for the
        // removed package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/files/a.dat"), 2 * 1024 * 1024);
        // RunningAppsShadow keeps static state, so it is cleared before the two cached processes
        // are added.
        RunningAppsShadow.clear();
        RunningAppsShadow.runApp("com.example.gone", "Gone", 101, 100, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        RunningAppsShadow.runApp("com.example.stays", "Stays", 102, 200, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        BoostRunningActivity boost = Robolectric.buildActivity(BoostRunningActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) boost.findViewById(R.id.fragment_boost_app_list_view);
        // Waits until both apps are listed, so the removal below changes a list that has finished
        // loading.
        RunningAppsShadow.idleUntil(() -> list.getVisibility() == View.VISIBLE && names(list).size() == 2);

        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone"));
        assertEquals("The app left 2.0MB of junk that can be cleaned", openDialog(40));
        // The same removal broadcast also updates the open boost list, which ends up holding only
        // the app that stays.
        RunningAppsShadow.idleUntil(() -> names(list).equals(Arrays.asList("Stays")));
    }

    /**
     * Reads the app name from each row that is currently laid out. Rows without the name view are
     * skipped.
     */
    private static List<String> names(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.boost_running_list_item_app_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
