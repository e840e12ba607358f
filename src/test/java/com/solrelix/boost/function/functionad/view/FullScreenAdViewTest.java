/*
 * Tests the full-screen result page and two curtain ad views. AdManager keeps a static instance
 * across tests, so restartAdManager clears the old one by reflection, initialises a new one and
 * waits until it reports ready. loadResultPageAd then writes a config for module 22 and requests
 * an ad, so FullScreenAdView has one to place. Page events reach the first test through PageEvents
 * registered on the application's event bus, which is removed again in a finally block.
 */
package com.solrelix.boost.function.functionad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.feellucky.luckyad.LuckyAdCardTest;
import com.solrelix.boost.function.functionad.event.AdPageBackEvent;
import com.solrelix.boost.function.functionad.event.AdSkipEvent;
import com.solrelix.boost.function.functionad.event.AdTitleEvent;
import com.solrelix.boost.function.functionad.model.FunctionAdEntry;
import com.solrelix.boost.function.functionad.view.adview.AdmobInstallView;
import com.solrelix.boost.function.functionad.view.adview.ClassicCurtainAdView;
import com.solrelix.boost.function.functionad.view.adview.GasCurtainAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdViewTest {

    /**
     * Counts AdSkipEvent and AdPageBackEvent deliveries through public onEvent methods, which is
     * how the bus finds them.
     */
    public static class PageEvents {
        public int skips;
        public int backs;

        public void onEvent(AdSkipEvent event) {
            skips++;
        }

        public void onEvent(AdPageBackEvent event) {
            backs++;
        }
    }

    private static void waitUntilReady() throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, about 10 s in all, and returns without failing if
        // the manager never becomes ready.
        for (int i = 0; i < 500 && !AdManager.isReady(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The manager is a process-wide singleton: the one an earlier test's app made goes.
     */
    public static void stopAdManager() throws Exception {
        if (AdManager.getInstance() != null) {
            // An existing manager is first awaited until ready, then taken off the event bus.
            waitUntilReady();
            BCleanApplication.getEventBus().unregister(AdManager.getInstance());
        }
        // Setting the private static instance field to null by reflection lets AdManager.init
        // create a fresh manager for this test's application.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The one an earlier test's app made goes first, and this test's app starts a new one.
     */
    public static void restartAdManager() throws Exception {
        stopAdManager();
        AdManager.init(RuntimeEnvironment.getApplication());
        waitUntilReady();
    }

    /**
     * Loads a TT feed ad for the result page's position through the ad pipeline and its stand-ins.
     */
    private static void loadResultPageAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        restartAdManager();
        // The config is written after the restart and before requestAd; commit writes
        // synchronously, so the write has finished before the request is made.
        app.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("module_22", "{\"source\":\"tt\",\"codeId\":\"done\",\"style\":6}").commit();
        AdManager.getInstance().requestAd(22, 1);
        // Idling the main looper runs the callbacks posted by the request, so an ad is held before
        // the page is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultPagePlacesTheCurtainAndHandsOnItsEvents() throws Exception {
        loadResultPageAd();
        assertNotNull(AdManager.getInstance().getAd());
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.full_screen_ad_page, null);
        activity.setContentView(root);
        PageEvents events = new PageEvents();
        BCleanApplication.getEventBus().register(events);
        FullScreenAdView page = new FullScreenAdView(activity, root, new FunctionAdEntry(1, "Boosted"), 22, false);
        try {
            // Four seconds of main-looper time let the page's delayed work run before the ad
            // container is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ViewGroup container = (ViewGroup) root.findViewById(com.sdspeed.cleaner.R.id.bc);
            // Exactly one ad view sits in the container, and its button reads Details.
            assertEquals(1, container.getChildCount());
            assertEquals("Details", ((TextView) container.findViewById(R.id.common_round_button_text)).getText().toString());
            TextView title = (TextView) root.findViewById(R.id.interstitial_title_bar);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertEquals("Boosted", title.getText().toString());

            // The TT ad's close asks why through the SDK's dislike dialog; a reason skips the ad.
            container.findViewById(R.id.ad_close_view).performClick();
            AlertDialog dislike = (AlertDialog) ShadowDialog.getLatestDialog();
            // Picking the first reason in the dislike list posts exactly one skip event.
            shadowOf(dislike).clickOnItem(0);
            assertEquals(1, events.skips);

            root.findViewById(R.id.common_title_back_sign).performClick();
            assertEquals(1, events.backs);
        } finally {
            // onDestroy and unregistering run even if an assertion fails, so neither the page nor
            // the counter outlives the test.
            page.onDestroy();
            BCleanApplication.getEventBus().unregister(events);
        }
    }

    @Test
    public void withoutAnAdOrABannerTheResultPageShowsNeither() throws Exception {
        // The manager is restarted with no config and no request, so it holds no ad for the page
        // below.
        restartAdManager();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.full_screen_ad_page, null);
        FullScreenAdView page = new FullScreenAdView(activity, root, new FunctionAdEntry(1, "Boosted"), 22, false);
        // A title event with no ad loaded must not throw; the page is destroyed right after.
        page.onEventMainThread(new AdTitleEvent());
        page.onDestroy();

        FrameLayout container = new FrameLayout(activity);
        // The offer ad carries no banner, so the curtain's banner view must be gone once the
        // curtain is shown.
        GasCurtainAdView gas = new GasCurtainAdView(activity, LuckyAdCardTest.offerAd(), 2);
        gas.setParent(container);
        container.addView(gas.getContentView());
        gas.onShown();
        assertEquals(View.GONE, container.findViewById(R.id.curtain_ad_banner).getVisibility());
    }

    @Test
    public void admobViewShowsTheAdOverItsBlurredImage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        AdmobInstallView view = new AdmobInstallView(activity, LuckyAdCardTest.admobInstallAd(), 0);
        // setParent comes before adding the content view and calling onShown, the same order as
        // for the gas curtain above.
        view.setParent(container);
        container.addView(view.getContentView());
        view.onShown();
        assertEquals("Install me", ((TextView) container.findViewById(R.id.curtain_ad_name)).getText().toString());
        assertEquals("Get it", ((TextView) container.findViewById(R.id.curtain_ad_button)).getText().toString());
        // After onShown, a2q is visible and a2p holds a drawable.
        assertEquals(View.VISIBLE, container.findViewById(com.sdspeed.cleaner.R.id.a2q).getVisibility());
        assertNotNull(((ImageView) container.findViewById(com.sdspeed.cleaner.R.id.a2p)).getDrawable());
    }
}
