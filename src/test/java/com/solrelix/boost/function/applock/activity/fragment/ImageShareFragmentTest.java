/*
 * Tests the full-screen preview that opens from the app-lock image grid. setUp writes three 8x8
 * PNGs, a.png, b.png and c.png, into the image folder, starts AppLockImageActivity, subscribes a
 * Recorder and taps the first grid cell, which opens ImageShareFragment on a.png. The helpers find
 * the fragment by its simple class name and read its title. Buttons are tapped after a second of
 * looper time, so ClickGuard lets the tap through.
 */
package com.solrelix.boost.function.applock.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.applock.activity.AppLockImageActivity;
import com.solrelix.boost.function.applock.event.ImageDeletedEvent;
import com.solrelix.boost.function.applock.event.ImageSelectedEvent;
import com.solrelix.boost.function.menu.ClickGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageShareFragmentTest {

    /**
     * Logs only file names, so the expected sequences do not depend on the files directory. The
     * class and its onEvent methods are public so EventBus can call them.
     */
    public static class Recorder {
        final List<String> events = new ArrayList<>();

        public void onEvent(ImageSelectedEvent event) {
            events.add("selected " + new File(event.getPath()).getName());
        }

        public void onEvent(ImageDeletedEvent event) {
            events.add("deleted " + new File(event.getPath()).getName());
        }
    }

    /**
     * The files in the order written, with indexes 0 to 2 holding a, b and c, which is also the
     * pager's order.
     */
    private final Recorder recorder = new Recorder();
    private final List<File> images = new ArrayList<>();
    private AppLockImageActivity activity;

    @Before
    public void setUp() throws Exception {
        // The guard outlives a test while the clock starts over: a tap at the start puts the
        // last tap of an earlier test behind this test's taps.
        ClickGuard.isFastClick();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                AppLockImageActivity.IMAGE_DIR_NAME);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(file);
        }
        activity = Robolectric.setupActivity(AppLockImageActivity.class);
        BCleanApplication.getEventBus().register(recorder);
        GridView grid = (GridView) activity.findViewById(R.id.app_lock_image_grid);
        // A click on position 0 opens the preview on a.png and posts the first selected event.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        BCleanApplication.getEventBus().unregister(recorder);
    }

    private View preview() {
        ImageShareFragment fragment = (ImageShareFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImageShareFragment.class.getSimpleName());
        // Returns null once the fragment has been removed, which the tests use to see that the
        // preview closed.
        return fragment == null ? null : fragment.getView();
    }

    private String title() {
        return ((TextView) preview().findViewById(R.id.common_title_name)).getText().toString();
    }

    private void tap(int id) {
        // The wait puts each tap a second after the one before, which ClickGuard lets through. The
        // share test's immediate second click, made without this wait, starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview().findViewById(id).performClick();
    }

    /**
     * The delete button must show a confirmation dialog. Cancel leaves the file in place and ok
     * deletes it. Idling lets the pager and the grid update before the next assert.
     */
    private void deleteCurrent(boolean confirm) {
        tap(R.id.delete_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(confirm ? R.id.dialog_ok : R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleFollowsThePagerAndBackCloses() {
        // One of three reads 1/3, and moving to index 2 reads 3/3. b.png is never selected,
        // because the pager is moved straight to index 2.
        assertEquals("1/3", title());
        ((ViewPager) preview().findViewById(R.id.axe)).setCurrentItem(2);
        assertEquals("3/3", title());
        assertEquals("[selected a.png, selected c.png]", recorder.events.toString());

        // Back removes only the fragment; the activity stays open.
        preview().findViewById(R.id.common_title_back_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(preview());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareStartsTheChooserWithThePictureOnce() {
        ((ViewPager) preview().findViewById(R.id.axe)).setCurrentItem(1);
        tap(R.id.share_image);
        // This click comes at once, inside ClickGuard's window, so the assert below that no second
        // activity was started proves it was dropped.
        preview().findViewById(R.id.share_image).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the file URI of b.png, index 1, where the pager was moved.
        assertEquals(Uri.fromFile(images.get(1)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheFileAndThePageAndTheLastClosesThePreview() {
        // Cancel keeps a.png and leaves the title at 1/3.
        deleteCurrent(false);
        assertTrue(images.get(0).exists());
        assertEquals("1/3", title());

        ((ViewPager) preview().findViewById(R.id.axe)).setCurrentItem(2);
        // Deleting c.png, the last of three, leaves two pages and moves to b.png, which now reads
        // 2/2. The grid behind the preview drops to two cells as well.
        deleteCurrent(true);
        assertFalse(images.get(2).exists());
        assertEquals("2/2", title());
        ViewPager pager = (ViewPager) preview().findViewById(R.id.axe);
        assertEquals(2, pager.getAdapter().getCount());
        GridView grid = (GridView) activity.findViewById(R.id.app_lock_image_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Deleting b.png leaves only a.png, at 1/1. Deleting that last picture closes the preview
        // and empties the grid.
        deleteCurrent(true);
        assertEquals("1/1", title());
        deleteCurrent(true);
        assertFalse(images.get(0).exists());
        assertNull(preview());
        assertEquals(0, grid.getAdapter().getCount());
        // Each deletion is followed by a selection of the page that takes its place, except the
        // last one, after which no page remains to select.
        assertEquals("[selected a.png, selected c.png, deleted c.png, selected b.png, deleted b.png, "
                + "selected a.png, deleted a.png]",
                recorder.events.toString());
    }
}
