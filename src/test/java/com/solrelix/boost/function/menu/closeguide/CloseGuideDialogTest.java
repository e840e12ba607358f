/*
 * Checks that each way of leaving the close-guide dialog dismisses it and calls its listener. A
 * new dialog is shown for each of the three views and that view is clicked, then a fourth dialog
 * is closed with the back key. The recorded calls must come in the order guide, once, forever,
 * guide, so the close icon and the back key both report onCloseGuide.
 */
package com.solrelix.boost.function.menu.closeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.sdspeed.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloseGuideDialogTest {

    @Test
    public void everyExitReachesTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<>();
        CloseGuideDialog.CloseGuideListener listener = new CloseGuideDialog.CloseGuideListener() {
            @Override
            public void onCloseOnce() {
                calls.add("once");
            }

            @Override
            public void onCloseForever() {
                calls.add("forever");
            }

            @Override
            public void onCloseGuide() {
                calls.add("guide");
            }
        };
        // A fresh dialog is made for each id, because each click must leave its own dialog
        // dismissed.
        int[] ids = {R.id.iv_close, R.id.ll_close_once, R.id.ll_close_forever};
        for (int id : ids) {
            CloseGuideDialog dialog = new CloseGuideDialog(activity, listener);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        CloseGuideDialog dialog = new CloseGuideDialog(activity, listener);
        dialog.show();
        // The back key is taken as a fourth exit and must be reported like the close icon.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("guide", "once", "forever", "guide"), calls);
    }
}
