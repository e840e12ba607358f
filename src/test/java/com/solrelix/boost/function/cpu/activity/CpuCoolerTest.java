package com.solrelix.boost.function.cpu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.function.boost.RunningAppsShadow;
import com.solrelix.boost.function.cpu.CpuManager;
import com.solrelix.boost.model.app.RunningAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class, qualifiers = "w400dp-h1200dp")
public class CpuCoolerTest {

    private static final int CACHED = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;

    @Before
    public void setUp() {
        RunningAppsShadow.clear();
        for (String key : new String[]{"cpu_cool_time", "cpu_saved_temperature", "temperature_unit"}) {
            ServiceLocator.getInstance().getPreferences().putLong(key, 0);
        }
        KeyValueStore.put("key_running_apps_for_cup", null);
    }

    private void deviceAt(int celsius) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, celsius * 10));
    }

    private CpuCoolerActivity openCooler() {
        CpuManager.getInstance().checkCpuState();
        return Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
    }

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

        activity.findViewById(R.id.float_title_number).performClick();
        assertEquals("113°F", shownTemperature(activity));
        assertEquals("Fahrenheit", ServiceLocator.getInstance().getSettings().getTemperatureUnit().name());
    }

    @Test
    public void coolingLowersTheStoredTemperatureByTheProblemsDrop() {
        deviceAt(45);
        RunningAppsShadow.runApp("com.example.game", "Game", 201, 300, CACHED);
        CpuCoolerActivity activity = openCooler();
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
        RunningAppsShadow.idleUntil(() -> !RunningAppsShadow.KILLED.isEmpty());
        assertEquals(Collections.singletonList("com.example.busy"), RunningAppsShadow.KILLED);
    }

    @Test
    public void noProblemAndNoStoredAppsOpensTheMainScreen() {
        deviceAt(30);
        CpuCoolerActivity activity = openCooler();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startCpuCoolingStoresTheAppsAndOpensTheCooler() throws Exception {
        deviceAt(45);
        RunningAppsShadow.runApp("com.example.game", "Game", 201, 300, CACHED);
        CpuCoolerFragment.startCpuCooling(RuntimeEnvironment.getApplication());
        RunningAppsShadow.idleUntil(() -> KeyValueStore.get("key_running_apps_for_cup") != null);
        @SuppressWarnings("unchecked")
        List<RunningAppInfo> stored = (List<RunningAppInfo>) KeyValueStore.get("key_running_apps_for_cup");
        assertEquals("com.example.game", stored.get(0).packageName);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CpuCoolerActivity.class.getName(), next.getComponent().getClassName());
    }
}
