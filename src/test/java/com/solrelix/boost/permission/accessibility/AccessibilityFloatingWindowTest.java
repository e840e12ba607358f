package com.solrelix.boost.permission.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.permission.accessibility.event.AccessibilityNextTaskEvent;
import com.solrelix.boost.permission.accessibility.util.AccessibilityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityFloatingWindowTest {

    private final AccessibilityPermissionService service = Robolectric.setupService(AccessibilityPermissionService.class);
    private final List<AccessibilityNextTaskEvent> events = new ArrayList<>();

    public void onEvent(AccessibilityNextTaskEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        BCleanApplication.getEventBus().unregister(this);
        service.onDestroy();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void runAnimations() {
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void stepsAndResultsMoveThePercentAndIconsThenRetryAndBack() {
        AccessibilityFloatingWindow window = new AccessibilityFloatingWindow(service);
        window.show();
        assertEquals(1, windows().size());
        View root = windows().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                ((WindowManager.LayoutParams) root.getLayoutParams()).type);
        runAnimations();
        assertEquals("10", text(root, R.id.tv_percent));
        assertEquals("%", text(root, R.id.tv_percent_icon));

        window.setStep(1);
        window.setStep(2);
        assertEquals("25", text(root, R.id.tv_percent));
        runAnimations();
        assertEquals("50", text(root, R.id.tv_percent));

        window.setStepResult(1, 1, true);
        assertEquals(View.GONE, root.findViewById(R.id.progress_wheel_1).getVisibility());
        assertEquals(R.drawable.ok, image(root, R.id.iv_progress_1));
        window.setStepResult(2, 1, false);
        assertEquals(R.drawable.alert_s, image(root, R.id.iv_progress_2));
        window.setStepResult(5, 1, false);
        assertEquals(View.GONE, root.findViewById(R.id.layout_retry).getVisibility());

        window.setStepResult(4, 1, true);
        assertEquals(R.drawable.ok, image(root, R.id.iv_progress_4));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_retry).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_percent).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(service.getString(R.string.accessibility_error), text(root, R.id.tv_percent_icon));
        assertEquals(R.drawable.alert, image(root, R.id.iv_settings));

        BCleanApplication.getEventBus().register(this);
        root.findViewById(R.id.layout_retry).performClick();
        assertEquals(1, events.size());
        assertTrue(events.get(0).isNext());
        assertFalse(events.get(0).isFinish());
        assertEquals(View.GONE, root.findViewById(R.id.layout_retry).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress_wheel_1).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_progress_1).getVisibility());

        root.findViewById(R.id.common_title_back_sign).performClick();
        assertFalse(window.isShowing());
        assertTrue(windows().isEmpty());
        assertTrue(AccessibilityHelper.isFinished(service));
    }

    private static AccessibilityNodeInfo settingsPage(boolean checked) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
        row.setClickable(true);
        AccessibilityNodeInfo toggle = AccessibilityNodeInfo.obtain();
        toggle.setCheckable(true);
        toggle.setChecked(checked);
        ShadowAccessibilityNodeInfo shadowRoot = shadowOf(root);
        shadowRoot.addChild(row);
        shadowOf(row).addChild(toggle);
        return root;
    }

    @Test
    public void homeScreenFlowShowsTheWindowAndTurnsOnEachPage() {
        String component = service.getPackageName() + "/" + AccessibilityPermissionService.class.getName();
        Settings.Secure.putString(service.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, component);
        service.onServiceConnected();
        Robolectric.buildActivity(AccessibilityOpenActivity.class).create();

        assertEquals(1, windows().size());
        View root = windows().get(0);
        String[] pages = {Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_USAGE_ACCESS_SETTINGS,
                Settings.ACTION_MANAGE_WRITE_SETTINGS, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES};
        int[] icons = {R.id.iv_progress_1, R.id.iv_progress_2, R.id.iv_progress_3, R.id.iv_progress_4};
        for (int i = 0; i < 4; i++) {
            Intent page = shadowOf(service).getNextStartedActivity();
            assertEquals(pages[i], page.getAction());
            assertEquals("package:" + service.getPackageName(), page.getDataString());
            AccessibilityNodeInfo settings = settingsPage(i == 2);
            shadowOf(service).setRootInActiveWindow(settings);
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
            AccessibilityNodeInfo row = settings.getChild(0);
            assertEquals(i == 2 ? 0 : 1, shadowOf(row).getPerformedActions().size());
            if (i < 3) {
                assertEquals(R.drawable.ok, image(root, icons[i]));
            }
        }
        assertTrue(windows().isEmpty());
        assertTrue(AccessibilityHelper.isFinished(service));
    }

    @Test
    public void stepWithoutSwitchFailsOnTimeoutAndServiceOffOpensTheSettings() {
        Robolectric.buildActivity(AccessibilityOpenActivity.class).create();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(BCleanApplication.getApp()).getNextStartedActivity().getAction());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(windows().isEmpty());

        service.onServiceConnected();
        View root = windows().get(0);
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        assertEquals(R.drawable.alert_s, image(root, R.id.iv_progress_1));
        assertEquals(R.drawable.alert_s, image(root, R.id.iv_progress_4));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_retry).getVisibility());
        assertFalse(AccessibilityHelper.isFinished(service));
    }
}
