/*
 * Drives the CPU cooler screen under Robolectric. Each test sets a battery temperature through a
 * sticky battery broadcast and registers fake running processes with RunningAppsShadow. It then
 * lets CpuManager check the CPU state and builds CpuCoolerActivity to check what the screen shows
 * and what its button does. State is shared through the CpuManager, BoostManager and
 * ServiceLocator instances, the preferences and KeyValueStore, so setUp resets the stored keys and
 * the shadow before each test. Where work finishes later, such as a process being killed or an app
 * list being stored, tests poll with RunningAppsShadow.idleUntil instead of asserting at once.
 */
package com.solrelix.boost.function.cpu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.function.boost.BoostManager;
import com.solrelix.boost.function.boost.RunningAppsShadow;
import com.solrelix.boost.function.boost.activity.NormalBoostDoneActivity;
import com.solrelix.boost.function.cpu.CpuManager;
import com.solrelix.boost.model.app.RunningAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class, qualifiers = "w400dp-h1200dp")
public class CpuCoolerTest {

    /**
     * Importance given to most fake processes here; the blocking test registers
     * IMPORTANCE_FOREGROUND_SERVICE instead, and with that process the screen reports the device
     * as running slow.
     */
    private static final int CACHED = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;

    @Before
    public void setUp() {
        // Resets RunningAppsShadow so processes registered by an earlier test are gone; the KILLED
        // assertions expect exactly one package, so they depend on starting from an empty record.
        RunningAppsShadow.clear();
        // Zeroes the cool time, saved temperature and unit preferences, so each test starts from
        // the same stored values whatever order the tests run in.
        for (String key : new String[]{"cpu_cool_time", "cpu_saved_temperature", "temperature_unit"}) {
            ServiceLocator.getInstance().getPreferences().putLong(key, 0);
        }
        // Drops the app list that startCpuCooling stores;
        // noProblemAndNoStoredAppsOpensTheMainScreen needs this list to be absent.
        KeyValueStore.put("key_running_apps_for_cup", null);
    }

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius, so deviceAt(45) sends 450. Because the
     * intent is sticky, it stays available after sending, and code that registers for
     * ACTION_BATTERY_CHANGED later still receives it.
     */
    private void deviceAt(int celsius) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, celsius * 10));
    }

    private CpuCoolerActivity openCooler() {
        // The CPU state is checked before the activity exists, so the screen is created from the
        // temperature and processes set up just before; setup() then runs create, start and
        // resume.
        CpuManager.getInstance().checkCpuState();
        return Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
    }

    /**
     * Joins the number view and the unit view: "45" and "°C" give "45°C".
     */
    private String shownTemperature(CpuCoolerActivity activity) {
        return ((TextView) activity.findViewById(R.id.float_title_number)).getText() + ""
                + ((TextView) activity.findViewById(R.id.float_title_unit)).getText();
    }

    @Test
    public void highTemperatureShowsTheTemperatureAndATapSwitchesTheUnit() {
        deviceAt(45);
        RunningAppsShadow.runApp("com.example.game", "Game", 201, 300, CACHED);
        CpuCoolerActivity activity = openCooler();
        assertEquals("45°C", shownTemperature(activity));

        // Tapping the number flips the unit: 45 × 9/5 + 32 = 113°F. The choice is also written to
        // the settings, not only to the views.
        activity.findViewById(R.id.float_title_number).performClick();
        assertEquals("113°F", shownTemperature(activity));
        assertEquals("Fahrenheit", ServiceLocator.getInstance().getSettings().getTemperatureUnit().name());
    }

    @Test
    public void coolingLowersTheStoredTemperatureByTheProblemsDrop() {
        deviceAt(45);
        RunningAppsShadow.runApp("com.example.game", "Game", 201, 300, CACHED);
        CpuCoolerActivity activity = openCooler();
        // Cooling at 45°C with one game running lowers the reading to 42, a drop of 3. Both the
        // saved preference and CpuManager's in-memory status must carry the new value.
        activity.findViewById(R.id.btn).performClick();
        assertEquals(42, ServiceLocator.getInstance().getPreferences().getLong("cpu_saved_temperature", 0));
        assertEquals(42, CpuManager.getInstance().getCpuStatus().getTemperature().getBaseValue());
        assertTrue(CpuManager.getInstance().isCooled());
    }

    @Test
    public void blockProblemStartsTheBoostOfTheLaggingApp() throws Exception {
        deviceAt(35);
        RunningAppsShadow.runApp("com.example.busy", "Busy", 301, 100,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE);
        CpuCoolerActivity activity = openCooler();
        assertEquals(activity.getString(R.string.cpu_device_running_slow),
                ((TextView) activity.findViewById(R.id.head_logo)).getText().toString());
        activity.findViewById(R.id.btn).performClick();
        // The kill is not asserted right after the click; idleUntil keeps idling until the KILLED
        // list fills, and then exactly the lagging package must be in it.
        RunningAppsShadow.idleUntil(() -> !RunningAppsShadow.KILLED.isEmpty());
        assertEquals(Collections.singletonList("com.example.busy"), RunningAppsShadow.KILLED);
    }

    @Test
    public void noProblemAndNoStoredAppsOpensTheMainScreen() {
        deviceAt(30);
        // At 30°C, with no processes and no stored list, the cooler starts MainActivity instead;
        // the test reads that intent from the activity's shadow.
        CpuCoolerActivity activity = openCooler();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startCpuCoolingStoresTheAppsAndOpensTheCooler() throws Exception {
        deviceAt(45);
        RunningAppsShadow.runApp("com.example.game", "Game", 201, 300, CACHED);
        // startCpuCooling gets the application context, not an activity. The test waits until the
        // app list lands under key_running_apps_for_cup, then reads the cooler's intent from the
        // application's shadow.
        CpuCoolerFragment.startCpuCooling(RuntimeEnvironment.getApplication());
        RunningAppsShadow.idleUntil(() -> KeyValueStore.get("key_running_apps_for_cup") != null);
        @SuppressWarnings("unchecked")
        List<RunningAppInfo> stored = (List<RunningAppInfo>) KeyValueStore.get("key_running_apps_for_cup");
        assertEquals("com.example.game", stored.get(0).packageName);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CpuCoolerActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Set by nextScreen as a side effect, so callers can read the intent after idleUntil, which
     * only receives nextScreen's boolean result.
     */
    private Intent started;

    /**
     * The next screen started, past the home screen's permission requests.
     */
    private Intent nextScreen() {
        // Intents without a component are taken and dropped for good. The loop ends at the first
        // intent that names a class, or at null once the shadow's queue is empty.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }

    @Test
    public void toolsEntranceOpensTheCoolerWithTheAppWhoseMemorySetsTheDropAndCleanStopsIt() throws Exception {
        // A boost in an earlier test of this JVM would have the cooler only say that all is fine.
        Field boostTime = BoostManager.class.getDeclaredField("mBoostTime");
        // setAccessible lets the test write the private field; the 0 written next resets the boost
        // time on the shared BoostManager instance.
        boostTime.setAccessible(true);
        boostTime.setLong(BoostManager.getInstance(), 0);
        deviceAt(30);
        RunningAppsShadow.runApp("com.example.big", "Big", 401, 250, CACHED);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_view_page);
        // Page 2 of the home pager holds the tools entrances; child 1 of that page's view is the
        // CPU entry, and its label is checked before clicking.
        pager.setCurrentItem(2);
        ViewGroup tools = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(home.getString(R.string.home_entrance_cpu), ((TextView) tools.getChildAt(1)).getText().toString());
        tools.getChildAt(1).performClick();
        // Other intents can come first, so each poll drains them through nextScreen until one
        // naming a class is found.
        RunningAppsShadow.idleUntil(() -> nextScreen() != null);
        assertEquals(CpuCoolerActivity.class.getName(), started.getComponent().getClassName());

        // The cooler is built with the intent the tools entrance started, not a bare one.
        CpuCoolerActivity cooler = Robolectric.buildActivity(CpuCoolerActivity.class, started).setup().get();
        assertEquals("Big", ((TextView) cooler.findViewById(R.id.cpu_card_item_name)).getText().toString());
        cooler.findViewById(R.id.btn).performClick();
        // From 30°C the saved temperature falls to 28, a drop of 2 with this one process, against
        // a drop of 3 in the single-game test at 45°C.
        assertEquals(28, ServiceLocator.getInstance().getPreferences().getLong("cpu_saved_temperature", 0));

        // Advances the main looper's clock by 3 seconds so the delayed move to the done screen
        // runs; after that the cooler must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(NormalBoostDoneActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(cooler.isFinishing());
        // started now holds the done screen's intent from the nextScreen call above. After this
        // activity is built, the kill of the process is awaited, as in the blocking test.
        Robolectric.buildActivity(NormalBoostDoneActivity.class, started).setup();
        RunningAppsShadow.idleUntil(() -> !RunningAppsShadow.KILLED.isEmpty());
        assertEquals(Collections.singletonList("com.example.big"), RunningAppsShadow.KILLED);
    }
}
