/*
 * Checks what turning the screen off does once the main screen has started. Before each test, the
 * process-wide ad manager is stopped and the ad SDK's local config gives module 19 a banner.
 * openHome starts the ads, waits for them, opens MainActivity and clears the activities that
 * startup launched, so screenOff returns only what the SCREEN_OFF broadcast started. One test
 * follows the banner onto the lock screen and through its close; the other turns the charge-lock
 * setting off and expects nothing to open.
 */
package com.solrelix.boost.function.screenlock.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.function.functionad.view.FullScreenAdViewTest;
import com.solrelix.boost.function.screenlock.ui.ScreenLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class ScreenLockInitializerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The ad manager is process-wide: each test starts a new one, with the lock screen's module served a TT banner. */
    @Before
    public void startAdsWithTheLockModule() throws Exception {
        // Stopping the manager left by an earlier test lets AdManager.init in openHome start
        // afresh with this config.
        FullScreenAdViewTest.stopAdManager();
        app.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("module_19", "{\"source\":\"tt\",\"codeId\":\"lock\",\"style\":1}").commit();
    }

    /** Opens the home screen once the ads are ready. */
    private void openHome() throws Exception {
        AdManager.init(app);
        // Polls for up to 500 × 20 ms, about ten seconds, until the ads report ready.
        for (int i = 0; i < 500 && !AdManager.isReady(); i++) {
            Thread.sleep(20);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Without clearing, screenOff could return an activity that MainActivity's startup
        // launched instead of one started by the broadcast.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Turns the screen off and returns what that started. */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffShowsTheLoadedAdOnTheScreenLockAndItsCloseEndsIt() throws Exception {
        openHome();
        // The raw banner is kept before the screen turns off, because slot 0 of module 19 holds a
        // different ad afterwards.
        TTBannerAd shown = (TTBannerAd) AdManager.getInstance().getAdByType(19).getAdList().get(0).getRawAd();
        Intent started = screenOff();
        // The next ad is loaded for the next time.
        assertNotSame(shown, AdManager.getInstance().getAdByType(19).getAdList().get(0).getRawAd());
        ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
        ScreenLockActivity activity = controller.get();
        ViewGroup banner = activity.findViewById(R.id.lucky_ad_content_banner_view_layout);
        // The lock screen must host that exact banner view, not a copy.
        assertSame(shown.getBannerView(), banner.getChildAt(0));

        activity.findViewById(com.sdspeed.cleaner.R.id.b8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Clicking b8 must finish the screen, and destroying it must leave its container empty.
        controller.destroy();
        assertEquals(0, ((ViewGroup) activity.findViewById(com.sdspeed.cleaner.R.id.screen_lock_container)).getChildCount());
    }

    @Test
    public void withTheChargeLockConfigOffNothingOpens() throws Exception {
        // The setting is stored before openHome, so it is in place when the app starts and later
        // receives SCREEN_OFF.
        app.getSharedPreferences("default_preferences", Context.MODE_PRIVATE).edit()
                .putString("key_remote_control_chglock_ad_position", "{\"enabled\":false,\"position\":0}").commit();
        openHome();
        assertNull(screenOff());
    }
}
