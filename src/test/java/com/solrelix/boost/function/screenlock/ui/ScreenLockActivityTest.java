/*
 * Checks how ScreenLockViewController and ScreenLockActivity share views. The first showView
 * starts the screen, which is built from the intent it started; while that screen is attached,
 * later views go straight into its container. Hiding a view removes it and finishes the screen.
 * Destroying the screen empties the container and unregisters its ScreenLockController receiver,
 * and after that the next showView starts a new screen. The second test checks that the screen
 * closes on a close-system-dialogs broadcast with reason homekey but not with recentapps.
 */
package com.solrelix.boost.function.screenlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.boost.function.screenlock.manager.ScreenLockManager;
import com.solrelix.boost.function.screenlock.manager.ScreenLockViewController;
import com.solrelix.boost.service.ScreenLockController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is reached through ScreenLockManager.getInstance(), so each test destroys the
     * screens it opens.
     */
    private final ScreenLockViewController viewController = ScreenLockManager.getInstance().getViewController();

    /** Shows view through the controller and opens the screen that the controller starts for it. */
    private ActivityController<ScreenLockActivity> show(View view) {
        viewController.showView(view);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
    }

    private boolean lockControllerRegistered() {
        // The shadow lists every receiver registered on the application, and the screen's
        // ScreenLockController is found by its type.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof ScreenLockController) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aShownViewAppearsInTheContainerAndHidingItClosesTheScreen() {
        TextView view = new TextView(app);
        ActivityController<ScreenLockActivity> controller = show(view);
        ScreenLockActivity activity = controller.get();
        ViewGroup container = activity.findViewById(com.sdspeed.cleaner.R.id.screen_lock_container);
        assertSame(view, container.getChildAt(0));

        // While attached, a further view goes straight into the container.
        TextView second = new TextView(app);
        viewController.showView(second);
        assertSame(second, container.getChildAt(1));

        viewController.hideView(view);
        // Hiding the first view leaves the second one in the container but already finishes the
        // screen.
        assertEquals(1, container.getChildCount());
        assertTrue(activity.isFinishing());

        controller.destroy();
        assertEquals(0, container.getChildCount());
        // After destroy, the screen's receiver must no longer be registered.
        assertFalse(lockControllerRegistered());
        // Detached: the next view starts the screen again.
        viewController.showView(new TextView(app));
        assertEquals(ScreenLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening and destroying one more screen leaves the controller detached when the test
        // ends.
        show(new TextView(app)).destroy();
    }

    @Test
    public void theHomeKeyClosesTheScreen() {
        ActivityController<ScreenLockActivity> controller = show(new TextView(app));
        // The receiver is registered while the screen is open, which is how the broadcasts below
        // reach it.
        assertTrue(lockControllerRegistered());

        // Any reason other than homekey, here recentapps, must leave the screen open.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertFalse(lockControllerRegistered());
        controller.destroy();
    }
}
