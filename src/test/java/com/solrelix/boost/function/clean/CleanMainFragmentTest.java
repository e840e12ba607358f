/*
 * Robolectric tests for the clean screen. setUp writes files of known sizes under emulated
 * external storage and installs com.example.cached, so that app's data folder counts as cache
 * while com.gone.app's folder counts as residue. Each test opens the screen, waits for
 * CleanManager to report the wanted state with every scan marked done, and draws frames until the
 * animated group rows settle. It then reads the visible texts and the checked total. Actions go
 * through click(), which idles the main looper so posted work has run before assertions; tearDown
 * destroys each screen so it leaves the app's bus.
 */
package com.solrelix.boost.function.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.function.clean.activity.CleanDoneActivity;
import com.solrelix.boost.function.clean.activity.CleanIgnoreActivity;
import com.solrelix.boost.function.clean.activity.CleanMainActivity;
import com.solrelix.boost.function.clean.activity.FileBrowserActivity;
import com.solrelix.boost.function.clean.event.CleanScanDoneEvent;
import com.solrelix.boost.function.clean.event.CleanStateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the clean screen over a storage tree made here: an installed app's cache, the folder of
 * an app that is gone, an APK and a big file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class CleanMainFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    private ActivityController<CleanMainActivity> controller;
    private CleanMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The storage state is set to mounted so the scan treats external storage as readable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // The sizes make the groups easy to sum: 4096 B is 4.0KB of cache, 2048 B is 2.0KB of
        // residue, 1024 B is a 1.0KB APK, and 12 MiB is the big file.
        write("Android/data/com.example.cached/cache/img/a.dat", 4096);
        write("Android/data/com.gone.app/files/b.dat", 2048);
        write("Download/old.apk", 1024);
        write("Movies/big.mp4", 12L * 1024 * 1024);
        // Only com.example.cached is installed. Its folder under Android/data is therefore cache,
        // and com.gone.app, which is not installed, is residue.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void write(String path, long size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact size without writing any content.
            out.setLength(size);
        }
    }

    /**
     * Opens the screen with the permission granted, waits for the scan and draws frames until the
     * group wheels have run full and the check boxes show.
     */
    private void openScanned() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        waitFor(CleanStateEvent.SCAN_DONE);
        // The bitmap matches the 480×2400 screen set in @Config.
        Bitmap screen = Bitmap.createBitmap(480, 2400, Bitmap.Config.ARGB_8888);
        // Draws at most 30 frames 100ms apart, about three seconds, and stops as soon as a group
        // check box is shown. It does not fail if the box never appears.
        for (int i = 0; i < 30 && !activity.findViewById(R.id.clean_main_list_group_check).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(CleanMainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Screens left open would keep their place on the app's bus.
     */
    @After
    public void tearDown() {
        // Also called mid-test before the screen is opened a second time; the @After run then
        // destroys that second screen.
        controller.pause().stop().destroy();
    }

    private void waitFor(CleanStateEvent state) throws InterruptedException {
        // Polls up to 300 times at 10ms each. On timeout it returns quietly, and the assertions
        // that follow fail instead.
        for (int i = 0; i < 300 && !(CleanManager.getInstance().getCleanState() == state && CleanScanDoneEvent.isAllDone()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the tree depth first and collects the text of every shown TextView. Hidden views and
     * their children add nothing.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private List<String> list() {
        return texts(activity.findViewById(R.id.clean_main_listview), new ArrayList<String>());
    }

    /**
     * Joins number and unit with a space, e.g. "7.0" + " " + "KB".
     */
    private String checkedTotal() {
        return ((TextView) activity.findViewById(R.id.clean_main_size)).getText() + " "
                + ((TextView) activity.findViewById(R.id.clean_main_unit)).getText();
    }

    /**
     * The list row showing the given text.
     */
    private View row(String text) {
        // Returns the first laid-out child whose shown texts include the given text.
        ViewGroup list = activity.findViewById(R.id.clean_main_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<String>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + list());
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsTheGroupsWithTheirSizesAndChecksAllButBigFiles() throws Exception {
        openScanned();
        List<String> list = list();
        for (String shown : new String[]{"App cache", "4.0KB", "Residual files", "2.0KB", "com.gone.app",
                "APK files", "1.0KB", "old.apk", "Big files", "12.0MB", "big.mp4"}) {
            assertTrue(shown + " in " + list, list.contains(shown));
        }
        // By default the cache, residue and APK groups are checked, 4 + 2 + 1 = 7.0 KB, while the
        // 12MB big file is not.
        assertEquals("7.0 KB", checkedTotal());
    }

    @Test
    public void selectingAndClearingChangeTheCheckedTotal() throws Exception {
        openScanned();
        // Unchecking the app cache group leaves 7 − 4 = 3.0 KB.
        click(row("App cache").findViewById(R.id.clean_main_list_group_check));
        assertEquals("3.0 KB", checkedTotal());
        // Adding the big file gives 12MB plus 3KB, which still shows as 12.0 MB.
        click(row("big.mp4").findViewById(R.id.clean_main_list_item_check));
        assertEquals("12.0 MB", checkedTotal());
        // Undoing both clicks brings back the default 7.0 KB.
        click(row("big.mp4").findViewById(R.id.clean_main_list_item_check));
        click(row("App cache").findViewById(R.id.clean_main_list_group_check));
        assertEquals("7.0 KB", checkedTotal());
    }

    @Test
    public void residueHoldingPicturesIsSelectedOnlyAfterTheUserConfirms() throws Exception {
        // A second residue folder holding a picture, 3072 B, which is 3.0KB.
        write("Android/data/com.gone.photos/DCIM/p.jpg", 3072);
        openScanned();
        // The picture residue is not checked by default, so the total stays at 7.0 KB.
        assertEquals("7.0 KB", checkedTotal());
        click(row("com.gone.photos").findViewById(R.id.clean_main_list_item_check));
        // Checking it first opens a dialog that lists the picture's full path.
        List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(dialog.toString(), dialog.contains(new File(root, "Android/data/com.gone.photos/DCIM/p.jpg").getPath()));
        assertEquals("7.0 KB", checkedTotal());
        // Only OK in that dialog selects it, giving 7 + 3 = 10.0 KB.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_ok));
        assertEquals("10.0 KB", checkedTotal());
    }

    @Test
    public void ignoredResidueLeavesTheListAndStaysAwayOnTheNextScan() throws Exception {
        openScanned();
        // A long press offers to ignore the entry, and OK removes it, so the total falls to 7 − 2
        // = 5.0 KB.
        row("com.gone.app").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list().contains("com.gone.app"));
        assertEquals("5.0 KB", checkedTotal());

        tearDown();
        // A fresh screen scans again, and the ignored folder stays out while the other groups
        // remain.
        openScanned();
        assertFalse(list().contains("com.gone.app"));
        assertTrue(list().contains("old.apk"));
        // The title's extra button opens the ignore list.
        click(activity.findViewById(R.id.common_title_extra_btn));
        Intent ignoreList = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanIgnoreActivity.class.getName(), ignoreList.getComponent().getClassName());

        // A tap on the ignore list takes the entry off it, and the screen scans again.
        CleanIgnoreActivity ignoreActivity = Robolectric.buildActivity(CleanIgnoreActivity.class, ignoreList).setup().get();
        ListView entries = ignoreActivity.findViewById(R.id.clean_list_view);
        assertEquals("com.gone.app", entries.getAdapter().getItem(0));
        shadowOf(entries).performItemClick(0);
        // Taking the entry off the list starts a rescan, which is awaited here.
        waitFor(CleanStateEvent.SCAN_DONE);
        assertEquals(0, entries.getAdapter().getCount());
        // The residue group is back once the rescan finds the folder again.
        assertTrue(list().contains("Residual files"));
    }

    @Test
    public void aTapShowsTheDetailsWhoseButtonOpensTheFileBrowser() throws Exception {
        openScanned();
        // A plain tap on a residue row opens its details dialog.
        click(row("com.gone.app"));
        List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(dialog.toString(), dialog.contains("Size : 2.0 KB"));
        // com.gone.app holds one folder, files, and one file, b.dat. The path is shown relative to
        // the storage root.
        assertTrue(dialog.toString(), dialog.contains("Contains : 1 folders , 1 files"));
        assertTrue(dialog.toString(), dialog.contains("Path : /Android/data/com.gone.app"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_ok));
        // OK opens the file browser, started through the application rather than the activity.
        assertEquals(FileBrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanDeletesTheCheckedFilesAndOpensTheDoneScreen() throws Exception {
        openScanned();
        // The big file is checked as well, so every group is deleted.
        click(row("big.mp4").findViewById(R.id.clean_main_list_item_check));
        click(activity.findViewById(R.id.clean_main_clean_btn));
        waitFor(CleanStateEvent.DELETE_DONE);
        for (String path : new String[]{"Download/old.apk", "Movies/big.mp4", "Android/data/com.gone.app",
                "Android/data/com.example.cached/cache/img"}) {
            assertFalse(path, new File(root, path).exists());
        }
        assertEquals(CleanDoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theButtonPressesItselfASecondAfterTheScanAndTheListKeepsWhatWasNotChecked() throws Exception {
        openScanned();
        // Idling 1.4 seconds lets the clean button press itself after the scan, with nothing
        // checked by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        waitFor(CleanStateEvent.DELETE_DONE);
        assertFalse(new File(root, "Download/old.apk").exists());
        assertTrue(new File(root, "Movies/big.mp4").exists());
        // This automatic clean does not open the done screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The unchecked big file survives and stays listed, while the deleted APK leaves the list
        // and nothing is left checked.
        assertTrue(list().contains("big.mp4"));
        assertFalse(list().contains("old.apk"));
        assertEquals("0 B", checkedTotal());
    }

    @Test
    public void backIsIgnoredForThreeSecondsAfterResume() throws Exception {
        openScanned();
        // Back comes right after opening, within the three seconds, so the screen stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionClosesTheScreen() {
        // No permission is granted here, so the screen adds its permission request fragment.
        open();
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("permission_request");
        // A denied result for request code 102 finishes the screen.
        request.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
