/*
 * Checks the screen-on ad screen for each kind of ad. Each test stops the process-wide ad manager
 * and registers Events on the app's event bus, then removes it afterwards. loadScreenOnAd writes a
 * module 36 entry with the given style, starts the ads and waits until module 36 holds a loaded
 * ad. screenOn sends SCREEN_ON, drains the main looper and builds the activity that was started,
 * or returns null if none was. Styles 1, 10 and 2 give a banner, a template feed ad and an
 * interstitial, and the native-ad test builds its view directly through ScreenOnAdBaseView.create.
 */
package com.solrelix.boost.function.screenonad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.cs.bd.ad.bean.AdModuleData;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.model.AdExpressHolder;
import com.solrelix.boost.ad.model.ExpressAdWrapper;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.ActionEvent;
import com.solrelix.boost.eventbus.event.AdClickEvent;
import com.solrelix.boost.function.functionad.view.FullScreenAdViewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnAdActivityTest {

    /**
     * Collects every ActionEvent and AdClickEvent the bus delivers. The bus finds the onEvent
     * methods by name, and the tests count and inspect the posted list.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        public void onEvent(ActionEvent event) {
            posted.add(event);
        }

        public void onEvent(AdClickEvent event) {
            posted.add(event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /** The ad manager is process-wide: each test starts without it. */
    @Before
    public void startWithoutAds() throws Exception {
        FullScreenAdViewTest.stopAdManager();
        BCleanApplication.getEventBus().register(events);
    }

    @After
    public void stopListening() {
        BCleanApplication.getEventBus().unregister(events);
    }

    /** How many subscribers the app's bus holds for the event type. */
    private static int subscribers(Class<?> eventType) throws Exception {
        // Reads the bus's private subscriptionsByEventType map by reflection. An event type with
        // no entry counts as zero subscribers.
        Field field = de.greenrobot.event.EventBus.class.getDeclaredField("subscriptionsByEventType");
        field.setAccessible(true);
        List<?> subscriptions = (List<?>) ((java.util.Map<?, ?>) field.get(BCleanApplication.getEventBus())).get(eventType);
        return subscriptions == null ? 0 : subscriptions.size();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<ScreenOnAdActivity> screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when the broadcast started nothing, which the test without an ad relies on.
        return started == null ? null : Robolectric.buildActivity(ScreenOnAdActivity.class, started).setup();
    }

    /** Starts the ads with the commerce SDK's local config serving entrance 36 a TT ad of style; returns the loaded ad. */
    private Object loadScreenOnAd(int style) throws Exception {
        app.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("module_36", "{\"source\":\"tt\",\"codeId\":\"screen_on\",\"style\":" + style + "}").commit();
        AdManager.init(app);
        // Once the SDK is ready, the screen-on ad manager requests the ad; the loads end on the main thread.
        for (int i = 0; i < 500 && AdManager.getInstance().getAdByType(36) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // A late AdLoadedEvent of the app's own start would load the ad again.
        Thread.sleep(100);
        idle();
        // The first ad of module 36 is returned raw, so each test can cast it to the type its
        // style gives.
        return AdManager.getInstance().getAdByType(36).getAdList().get(0).getRawAd();
    }

    @Test
    public void aLoadedBannerShowsWithTheTimeAndDateAndTheCloseButtonPostsTheClickAndCloses() throws Exception {
        View banner = ((TTBannerAd) loadScreenOnAd(1)).getBannerView();
        // The count is taken before the screen opens, so comparing it after destroy shows that the
        // screen took its subscription off the bus.
        int clickSubscribers = subscribers(AdClickEvent.class);

        ActivityController<ScreenOnAdActivity> controller = screenOn();
        ScreenOnAdActivity activity = controller.get();
        assertSame(banner, ((ViewGroup) activity.findViewById(R.id.ad_container_banner)).getChildAt(0));
        String time = ((TextView) activity.findViewById(R.id.ad_tv_time)).getText().toString();
        // Only the form is checked, two-digit hours and minutes such as 09:05, not the exact time.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        String date = new SimpleDateFormat(app.getString(R.string.time_format_date), Locale.getDefault()).format(new Date());
        // The expected date uses the app's time_format_date pattern with the default locale.
        assertEquals(date, ((TextView) activity.findViewById(R.id.ad_tv_date)).getText().toString());
        String verse = ((TextView) activity.findViewById(R.id.ad_tv_content)).getText().toString();
        // The verse must be one of the banner_poem entries, but which one is not fixed.
        assertTrue(verse, Arrays.asList(app.getResources().getStringArray(R.array.banner_poem)).contains(verse));

        activity.findViewById(com.sdspeed.cleaner.R.id.ad_iv_close).performClick();
        // Clicking close must post exactly one event, an ActionEvent for module 36, and finish the
        // screen.
        assertEquals(1, events.posted.size());
        assertEquals(36, ((ActionEvent) events.posted.get(0)).getModuleId());
        assertTrue(activity.isFinishing());
        controller.destroy();
        // The closed screen leaves the bus.
        assertEquals(clickSubscribers, subscribers(AdClickEvent.class));
    }

    @Test
    public void aTemplateFeedAdShowsWithTheFunctionButtonThatOpensTheMainScreen() throws Exception {
        View adView = ((AdExpressHolder) loadScreenOnAd(10)).getExpressAd().getExpressAdView();

        ScreenOnAdActivity activity = screenOn().get();
        ViewGroup container = activity.findViewById(R.id.fly_ad_container);
        assertSame(adView, container.getChildAt(0));
        // The feed ad's own view must be the first child of a visible container.
        assertEquals(View.VISIBLE, container.getVisibility());

        activity.findViewById(R.id.btn_function).performClick();
        // The function button must start MainActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anInterstitialIsShownByTheScreenThatThenCloses() throws Exception {
        View adView = ((ExpressAdWrapper) loadScreenOnAd(2)).getAd().getExpressAdView();

        ActivityController<ScreenOnAdActivity> controller = screenOn();
        // With an interstitial, the screen finishes at once and the ad's view appears as the
        // content of the latest dialog.
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(adView, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        // Launches with the interstitial post no "destroy".
        controller.destroy();
        assertTrue(events.posted.isEmpty());
    }

    @Test
    public void withoutAnAdTheScreenClosesAtOnce() {
        // With no ad loaded, SCREEN_ON starts nothing, and a screen started directly finishes
        // itself during setup.
        assertNull(screenOn());
        ActivityController<ScreenOnAdActivity> controller = Robolectric.buildActivity(ScreenOnAdActivity.class).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aNativeAdShowsItsTextsAndItsActionIsTheAdClick() {
        // Supplies only the texts, a null icon and an empty image list, so the view is built with
        // no pictures.
        NativeAppInstallAd installAd = new NativeAppInstallAd() {
            public CharSequence getHeadline() {
                return "Phone Booster";
            }

            public CharSequence getBody() {
                return "Free up memory in one tap";
            }

            public CharSequence getCallToAction() {
                return "Get it";
            }

            public NativeAd.Image getIcon() {
                return null;
            }

            public List<NativeAd.Image> getImages() {
                return Collections.emptyList();
            }
        };
        // The module id 36 in AdModuleData is what the click event must report.
        ScreenOnAdBaseView adView = ScreenOnAdBaseView.create(app, new AdData(new AdModuleData(36, "admob", "native", 0, null), installAd));
        View root = adView.getAdRootView();
        assertEquals("Phone Booster", ((TextView) root.findViewById(R.id.ad_tv_title)).getText().toString());
        assertEquals("Free up memory in one tap", ((TextView) root.findViewById(R.id.ad_tv_content)).getText().toString());
        assertEquals("Get it", ((TextView) root.findViewById(R.id.ad_btn_action)).getText().toString());

        // The click goes to the action group rather than the button, and must arrive on the bus as
        // an AdClickEvent for module 36.
        root.findViewById(R.id.ad_btn_action_group).performClick();
        assertEquals(36, ((AdClickEvent) events.posted.get(0)).getModuleId());
    }
}
