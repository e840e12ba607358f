/*
 * Tests AdManager starting from a process that does not have it yet. Each test drops the
 * singleton, subscribes to AdLoadedEvent, then calls init and waits for that event before it
 * requests ads. Module configs are written as JSON straight into the commerce SDK's preferences,
 * so a request for an entrance loads whatever source and style its module names. Results are read
 * back through getAdByType after the main looper is idled, and what the SDKs were handed is
 * checked through their log lines.
 */
package com.solrelix.boost.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cs.bd.dyload.manager.DyManager;
import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdItem;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.dyload.DynamicClientParams;
import com.solrelix.boost.event.common.AdEntranceEvent;
import com.solrelix.boost.event.common.AdRefreshEvent;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.functionad.view.FullScreenAdViewTest;
import com.solrelix.boost.function.openappad.model.OpenAppAdController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Public, with a public onEvent, so that EventBus can find it and call it by reflection. The
     * latch of one lets initAndWait block until the first AdLoadedEvent.
     */
    public static class LoadedSubscriber {
        final CountDownLatch loaded = new CountDownLatch(1);

        public void onEvent(AdLoadedEvent event) {
            loaded.countDown();
        }
    }

    private Application app;
    private LoadedSubscriber subscriber;

    /**
     * The manager is a process-wide singleton: each test starts without it, as a fresh process.
     */
    @Before
    public void startFromNoManager() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's start may still be setting it up: its events must not reach this test.
        FullScreenAdViewTest.stopAdManager();
        // The subscriber is registered only after stopAdManager, so only this test's own init can
        // count down its latch.
        subscriber = new LoadedSubscriber();
        BCleanApplication.getEventBus().register(subscriber);
    }

    /**
     * The assert fails the test if AdLoadedEvent does not arrive within ten seconds. Later
     * requests therefore never run against a manager that is not ready.
     */
    private void initAndWait() throws InterruptedException {
        AdManager.init(app);
        assertTrue(subscriber.loaded.await(10, TimeUnit.SECONDS));
    }

    /** The commerce SDK's local config for a module, as its server would leave it. */
    private void configureModule(int module, String json) {
        // commit writes synchronously, so the very next request sees the config. For example,
        // module 2 is stored under key module_2 in cs_ad_sdk_config.
        app.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).edit().putString("module_" + module, json).commit();
    }

    /**
     * The looper is idled so that any work the request queued on the main thread has run before
     * the cache is read. A null result means nothing was loaded for the entrance.
     */
    private AdItem request(int entrance) {
        AdManager.getInstance().requestAd(entrance, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return AdManager.getInstance().getAdByType(entrance);
    }

    @Test
    public void initStartsTheSdksThenIsReadyAndPostsAdLoaded() throws Exception {
        assertNull(AdManager.getInstance());
        initAndWait();
        assertTrue(AdManager.isReady());
        assertEquals("vivo", AdManager.getReadyChannelId());
        boolean sdkStarted = false;
        // Scans every AdSdkApi line for an initSDK call that names channel vivo, the same channel
        // getReadyChannelId reported.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkApi")) {
            sdkStarted |= item.msg.startsWith("initSDK") && item.msg.contains("channel=vivo");
        }
        assertTrue(sdkStarted);
        // The app's start also handed the dynamic loader its params.
        assertTrue(DyManager.getInstance(app).getClientParams() instanceof DynamicClientParams);
    }

    @Test
    public void anEntranceRequestIsLoadedIntoTheCache() throws Exception {
        initAndWait();
        // With the tt source, style 1 yields a TTBannerAd and style 6 a TTFeedAd, the same mapping
        // TtAdLoaderTest checks on the loader directly.
        configureModule(2, "{\"source\":\"tt\",\"codeId\":\"boost\",\"style\":1}");
        AdItem item = request(2);
        assertTrue(item.getAdList().get(0).getRawAd() instanceof TTBannerAd);

        // An entrance event goes the same way once the SDK is ready.
        configureModule(8, "{\"source\":\"tt\",\"codeId\":\"cpu\",\"style\":6}");
        BCleanApplication.postEvent(new AdEntranceEvent(8, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.getInstance().getAdByType(8).getAdList().get(0).getRawAd() instanceof TTFeedAd);

        // A module that the SDK has no config for loads nothing.
        assertNull(request(3));
    }

    @Test
    public void aShownAdIsReplacedOnRefresh() throws Exception {
        initAndWait();
        configureModule(2, "{\"source\":\"tt\",\"codeId\":\"boost\",\"style\":6}");
        AdItem first = request(2);
        // The item has not been shown yet, so this refresh keeps it: the same instance is still
        // cached. The check runs at once, without idling.
        BCleanApplication.postEvent(new AdRefreshEvent());
        assertSame(first, AdManager.getInstance().getAdByType(2));

        // Showing the entrance marks the cached item as shown. The next refresh then replaces it
        // with a new load that starts out unshown.
        AdManager.getInstance().showAdEntrance(2, 1);
        assertTrue(first.isShown());
        BCleanApplication.postEvent(new AdRefreshEvent());
        shadowOf(Looper.getMainLooper()).idle();
        AdItem reloaded = AdManager.getInstance().getAdByType(2);
        assertNotSame(first, reloaded);
        assertFalse(reloaded.isShown());
    }

    @Test
    public void positionTenRequestsNothing() throws Exception {
        initAndWait();
        // Module 10 gets a config like the others, yet its request still yields null: a config
        // alone does not make entrance 10 load.
        configureModule(10, "{\"source\":\"tt\",\"codeId\":\"none\",\"style\":1}");
        assertNull(request(10));
    }

    @Test
    public void theLockScreenRequestIsDroppedOnlyWhenItsConfigSwitchesItOff() throws Exception {
        initAndWait();
        configureModule(19, "{\"source\":\"tt\",\"codeId\":\"lock\",\"style\":1}");
        // The lock-screen entrance is also governed by a JSON value in default_preferences. With
        // enabled false, position 0 drops the request while position 2 still loads a banner.
        SharedPreferences prefs = app.getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("key_remote_control_chglock_ad_position", "{\"enabled\":false,\"position\":0}").commit();
        assertNull(request(19));
        prefs.edit().putString("key_remote_control_chglock_ad_position", "{\"enabled\":false,\"position\":2}").commit();
        assertTrue(request(19).getAdList().get(0).getRawAd() instanceof TTBannerAd);
    }

    @Test
    public void aGdtModuleShowsItsSplashOnTheRequestingScreen() throws Exception {
        initAndWait();
        configureModule(5, "{\"source\":\"gdt\",\"codeId\":\"splash\",\"appId\":\"app\"}");
        // The screen is built by hand with a container of id an7 and a view of id skip_view, the
        // two views a gdt splash uses in the requesting activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(com.sdspeed.cleaner.R.id.an7);
        View skip = new View(activity);
        skip.setId(R.id.skip_view);
        root.addView(container);
        root.addView(skip);
        activity.setContentView(root);

        // The activity is passed so the splash can be placed on this screen. SplashAdRunnableTest
        // shows that without these views the splash only reports -2.
        AdManager.getInstance().requestAdWithContext(5, 1, activity);
        shadowOf(Looper.getMainLooper()).idle();

        // One child in the container means the splash view was added.
        assertEquals(1, container.getChildCount());
        AdItem item = AdManager.getInstance().getAdByType(5);
        assertTrue(item.getAdList().get(0).getRawAd() instanceof OpenAppAdController);
        // The splash reported its show, which the cache counts as the entrance's show.
        assertTrue(item.isShown());
    }
}
