/*
 * Tests BuyChannelManager's channel reading, its auditor flag and its retention events, against
 * the preferences and logs left by the app's real start. setUp zeroes the auditor state and the
 * TRACK_APP_OPEN_EVENT counter and clears the logs. Referrers arrive as INSTALL_REFERRER
 * broadcasts, and the install time is set by writing key_first_start_app_time. Tracked events are
 * counted from AppsFlyer log lines that begin with trackEvent af_app_opened.
 */
package com.solrelix.boost.buychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrelix.boost.core.ServiceLocator;
import com.w.f.main.function.sharedpreference.CounterBiz;
import com.w.f.main.function.sharedpreference.CounterPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BuyChannelManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Zeroing both values keeps a referrer or a retention send from an earlier test from
        // deciding this test's outcome.
        ServiceLocator.getInstance().getPreferences().putInt("key_fb_auditor_state", 0);
        ServiceLocator.getInstance().getPreferences().putInt("counter_" + CounterBiz.TRACK_APP_OPEN_EVENT, 0);
        // The app's start ran on what an earlier test left in the preferences.
        ShadowLog.clear();
    }

    /**
     * Robolectric delivers the broadcast on the main looper, so idling runs the receiver before
     * the caller asserts.
     */
    private void sendReferrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Steps back in calendar units rather than a fixed number of milliseconds. So
     * installedDaysAgo(0, 1) is the same clock time on the previous calendar day, and
     * installedDaysAgo(1, 1) is that day one year earlier.
     */
    private void installedDaysAgo(int years, int days) {
        Calendar install = Calendar.getInstance();
        install.add(Calendar.YEAR, -years);
        install.add(Calendar.DAY_OF_YEAR, -days);
        ServiceLocator.getInstance().getPreferences().putLong("key_first_start_app_time", install.getTimeInMillis());
    }

    /**
     * Only lines that begin with the open event are counted, so other AppsFlyer output does not
     * change the number.
     */
    private int trackedEvents() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            count += item.msg.startsWith("trackEvent af_app_opened") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void appStartReadsTheChannelAndAnAuditorMasksIt() {
        BuyChannelManager manager = BuyChannelManager.getInstance();
        assertEquals("vivo", manager.getBuyChannel());
        assertEquals(200, manager.getBuyChannelCode());
        assertTrue(manager.isChannelAvailable());

        // This referrer's utm_source turns the auditor flag on. From then on the channel reads
        // unknown_buychannel with code -1 and is unavailable, where before it was vivo with 200.
        sendReferrer("utm_source=wbqchchjlxh&utm_medium=cpc");
        assertTrue(manager.isFbAuditor());
        assertEquals("unknown_buychannel", manager.getBuyChannel());
        assertEquals(-1, manager.getBuyChannelCode());
        assertFalse(manager.isChannelAvailable());
    }

    @Test
    public void aNewBuyChannelReachesTheCommerceSdkAndTheDynamicLoader() {
        // The attribution SDK reports a new channel, as it does once its server answers.
        com.appsflyer.g.a().c("huawei");
        com.cs.bd.buychannel.c.a(app, new com.cs.bd.buychannel.e.a("1", 200, "", null, false, "", "").a());
        shadowOf(Looper.getMainLooper()).idle();
        // The hand-on is shown by an AdSdkApi line that starts with setClientParams for huawei and
        // ends with useFrom=200.
        boolean handedOn = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkApi")) {
            handedOn |= item.msg.startsWith("setClientParams buyChannel=huawei") && item.msg.endsWith("useFrom=200");
        }
        assertTrue(handedOn);
    }

    @Test
    public void theFirstAttributionDecidesTheAuditorOnce() {
        BuyChannelManager manager = BuyChannelManager.getInstance();
        // A first referrer that is not the auditor's settles the question: isAuditorDetermined
        // turns true with the flag off. The auditor referrer sent afterwards changes neither the
        // flag nor the vivo channel.
        sendReferrer("utm_source=google-play");
        assertTrue(manager.isAuditorDetermined());
        assertFalse(manager.isFbAuditor());

        sendReferrer("utm_source=wbqchchjlxh");
        assertFalse(manager.isFbAuditor());
        assertEquals("vivo", manager.getBuyChannel());
    }

    @Test
    public void dayOneSendsTheRetentionEventsOnce() {
        // Installed one calendar day ago, init at once sends the open event twice, raises the
        // counter to 1 and reports t000_af_app_opened_second to Statistics.
        installedDaysAgo(0, 1);
        BuyChannelManager.init(app);
        assertEquals(2, trackedEvents());
        assertEquals(1, CounterPreferences.getCount(CounterBiz.TRACK_APP_OPEN_EVENT));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            reported |= item.msg.contains("name=t000_af_app_opened_second");
        }
        assertTrue(reported);

        // A second init adds no events, so the day-one send happens only once.
        BuyChannelManager.init(app);
        assertEquals(2, trackedEvents());
    }

    @Test
    public void dayZeroSendsWhenTheNextDayComes() {
        // Installed today, init sends nothing at first.
        installedDaysAgo(0, 0);
        BuyChannelManager.init(app);
        assertEquals(0, trackedEvents());

        // next is the coming midnight, the moment the install becomes a day old.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        // The clock passes midnight: the install was yesterday now.
        installedDaysAgo(0, 1);
        // The looper runs up to exactly midnight with nothing sent. Two more minutes then bring
        // both events and the counter of 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(next.getTimeInMillis() - System.currentTimeMillis()));
        assertEquals(0, trackedEvents());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(2, trackedEvents());
        assertEquals(1, CounterPreferences.getCount(CounterBiz.TRACK_APP_OPEN_EVENT));
    }

    @Test
    public void laterDaysSendNothingAcrossYearEnds() {
        // Two days after install, a whole day of looper time passes without any send.
        installedDaysAgo(0, 2);
        BuyChannelManager.init(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(0, trackedEvents());

        // The calendar day before, a year ago: the whole year is counted, not day 1.
        installedDaysAgo(1, 1);
        BuyChannelManager.init(app);
        assertEquals(0, trackedEvents());
    }
}
