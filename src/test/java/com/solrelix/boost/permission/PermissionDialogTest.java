package com.solrelix.boost.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.function.wallpager.LiveWallpagerToast;
import com.solrelix.boost.permission.accessibility.AccessibilityToastDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void closeNotifiesAndDismissesOpenHandsTheDialogOn() {
        final List<Object> calls = new ArrayList<>();
        PermissionDialog dialog = new PermissionDialog(activity, new PermissionDialog.PermissionListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onClick(Dialog dialog) {
                calls.add(dialog);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.btn_open).performClick();
        assertSame(dialog, calls.get(0));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals("close", calls.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void liveWallpaperToastShowsTheText() {
        LiveWallpagerToast.LiveWallpagerToastFactory.create(activity, "Wallpaper set", Toast.LENGTH_SHORT).show();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("Wallpaper set", message.getText().toString());
    }

    @Test
    public void accessibilityToastColoursTheAppNameAtStepOne() {
        new AccessibilityToastDialog(activity).show();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("1", ((TextView) toast.getView().findViewById(R.id.av5)).getText().toString());
        Spanned title = (Spanned) ((TextView) toast.getView().findViewById(R.id.avi)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(activity.getString(R.string.app_name), title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
        assertEquals(0xFF48C961, spans[0].getForegroundColor());
    }
}
