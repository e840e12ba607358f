/*
 * Robolectric tests drive the boost flow from the running-app list, through the boost button, to
 * the done screen, the accessibility guide and the accessibility service that presses buttons on
 * app details pages. Each test starts from the three background apps that setUp publishes through
 * RunningAppsShadow: Small at 100MB, Large at 300MB and Kept at 200MB, with Kept on the whitelist.
 * It also starts from a fresh BoostRunningActivity whose list fills in asynchronously, so tests
 * call load() before reading rows. The helpers read names, check boxes and the memory total
 * straight from the view tree. Which screen follows the boost button depends on the accessibility
 * service that turnOn enables and on whether the guide was left before.
 */
package com.solrelix.boost.function.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;
import com.solrelix.boost.function.boost.accessibility.BoostAccessibilityService;
import com.solrelix.boost.function.boost.activity.AccessibilityBoostAidActivity;
import com.solrelix.boost.function.boost.activity.BoostRunningActivity;
import com.solrelix.boost.function.boost.activity.NormalBoostDoneActivity;
import com.solrelix.boost.function.functionad.view.FullScreenAdViewTest;
import com.solrelix.boost.home.ab.settings.BoostSettings;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.permission.accessibility.AccessibilityPermissionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * RunningAppsShadow replaces ActivityManager, so the process list, memory sizes and kills all come
 * from the test. The tall 1200dp screen matters because rows() only sees the children the list has
 * laid out, and all group and app rows must fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class, qualifiers = "w400dp-h1200dp")
public class BoostScreensTest {

    /**
     * Cached importance marks every fake process as a background one.
     */
    private static final int BACKGROUND = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;

    private BoostRunningActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        // The shadow keeps its apps, sizes and kills in static fields, so they must be emptied or
        // one test's apps and kills would carry into the next.
        RunningAppsShadow.clear();
        // The pids key the memory sizes. Large and Small together make 300 + 100 = 400MB that can
        // be freed, while Kept's 200MB is whitelisted below.
        RunningAppsShadow.runApp("com.example.small", "Small", 101, 100, BACKGROUND);
        RunningAppsShadow.runApp("com.example.large", "Large", 102, 300, BACKGROUND);
        RunningAppsShadow.runApp("com.example.kept", "Kept", 103, 200, BACKGROUND);
        // commit() writes the whitelist synchronously, so the set is already stored when the
        // activity is built a few lines down.
        RuntimeEnvironment.getApplication().getSharedPreferences("boost_whitelist", 0).edit()
                .putStringSet("packages", new HashSet<>(Arrays.asList("com.example.kept"))).commit();
        // A user who has left the accessibility guide before.
        AccessibilityBoostManager.getInstance().setGuideIgnored();
        // Result pages that earlier tests left open.
        BoostSettings.reset();
        // setup() runs the activity through create, start and resume, but the app rows arrive
        // later, from background work.
        activity = Robolectric.buildActivity(BoostRunningActivity.class).setup().get();
        // Several tests replace this reference after the activity inflates its list again.
        list = (ExpandableListView) activity.findViewById(R.id.fragment_boost_app_list_view);
    }

    /**
     * Waits until the list is visible and holds exactly the three app rows; header rows are not
     * counted.
     */
    private void load() throws Exception {
        RunningAppsShadow.idleUntil(() -> list.getVisibility() == View.VISIBLE && rows().size() == 3);
    }

    /**
     * Keeps only children that contain an app-name view, so group headers such as the CPU row are
     * skipped, and index 0 is the first app row.
     */
    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.boost_running_list_item_app_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            names.add(((TextView) row.findViewById(R.id.boost_running_list_item_app_name)).getText().toString());
        }
        return names;
    }

    /**
     * The index counts app rows from rows(), not raw list children.
     */
    private boolean checked(int row) {
        return ((CheckBox) rows().get(row).findViewById(R.id.boost_running_list_item_checkbox)).isChecked();
    }

    /**
     * Joins number and unit with no space, so "400" and "MB" read "400MB".
     */
    private String total() {
        return ((TextView) activity.findViewById(R.id.float_title_number)).getText() + ""
                + ((TextView) activity.findViewById(R.id.float_title_unit)).getText();
    }

    @Test
    public void listsWhitelistedAppsFirstThenLargestWithTheCpuRowAbove() throws Exception {
        load();
        // Whitelisted Kept comes first, then the rest by size: Large (300) before Small (100).
        assertEquals(Arrays.asList("Kept", "Large", "Small"), names());
        // A whitelisted app starts unchecked; the others start checked.
        assertFalse(checked(0));
        assertTrue(checked(1) && checked(2));
        // Only checked apps count, so the total is 300 + 100 = 400MB, and Kept's 200 is left out.
        assertEquals("400MB", total());
        // Child 0 is the CPU temperature group header, which sits above the app groups.
        View first = list.getChildAt(0);
        assertEquals(activity.getString(R.string.boost_groups_list_title_cpu_temperature),
                ((TextView) first.findViewById(R.id.boost_group_list_title_tv)).getText().toString());
        assertTrue(list.getChildAt(1).findViewById(R.id.boost_list_group_fix_tv) != null);

        // Unchecking Large leaves only Small checked, so the total falls to 400 − 300 = 100MB.
        rows().get(1).findViewById(R.id.boost_running_list_item_checkbox).performClick();
        assertEquals("100MB", total());
    }

    @Test
    public void whitelistDialogMovesTheAppToTheTopUnchecked() throws Exception {
        load();
        // Tapping Small's row, not its check box, opens the whitelist confirmation dialog.
        rows().get(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.boost_confirm_ok).performClick();
        // The list reorders asynchronously, so the test waits until Small has moved up among the
        // first two rows.
        RunningAppsShadow.idleUntil(() -> names().get(0).equals("Small") || names().get(1).equals("Small"));
        assertEquals(Arrays.asList("Kept", "Small", "Large"), names());
        // Small, now whitelisted, is shown unchecked at index 1.
        assertFalse(checked(1));
        // Only Large stays checked, which gives 300MB.
        assertEquals("300MB", total());
    }

    /**
     * Writes the service's flattened component name as the only enabled accessibility service,
     * replacing whatever the setting held before.
     */
    private static void turnOn(Class<?> service) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(RuntimeEnvironment.getApplication(), service).flattenToString());
    }

    @Test
    public void boostStopsTheSelectedAppsAndTheDoneScreenShowsWhatWasFreed() throws Exception {
        // The permission service's being on leaves the boost the normal one.
        turnOn(AccessibilityPermissionService.class);
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        // The boost button starts the next screen instead of boosting in place; the intent is read
        // here so that it can drive the done screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalBoostDoneActivity.class.getName(), next.getComponent().getClassName());
        // The running screen finishes once it has handed off to the done screen.
        assertTrue(activity.isFinishing());

        // Building from the started intent carries its extras into the done screen.
        ActivityController<NormalBoostDoneActivity> done = Robolectric.buildActivity(NormalBoostDoneActivity.class, next).setup();
        // The done animation plays without the back sign.
        assertEquals(View.GONE, done.get().findViewById(R.id.memory_boosting_title_layout).findViewById(R.id.common_title_back_sign).getVisibility());
        final TextView freed = (TextView) done.get().findViewById(R.id.boost_text_card_text);
        final TextView count = (TextView) done.get().findViewById(R.id.boost_result_count);
        // The count view appears only once the result is ready, which happens after background
        // work.
        RunningAppsShadow.idleUntil(() -> count.getVisibility() == View.VISIBLE);
        // Only the checked apps are killed, in list order, so whitelisted Kept survives.
        assertEquals(Arrays.asList("com.example.large", "com.example.small"), RunningAppsShadow.KILLED);
        // The freed total is the sizes of the killed processes, 300 + 100 = 400MB.
        assertEquals("400MB", freed.getText().toString());
        // Kept's process is still in the shadow's list, which makes one app still running.
        assertEquals("1 app still running", count.getText().toString());
        assertEquals(View.GONE, done.get().findViewById(R.id.boost_result_empty).getVisibility());
    }

    /**
     * Resets the ad manager, stores an ad config under "module_2" and runs a normal boost. It then
     * waits for the ad slot on the done screen to become visible, and idles two more seconds
     * before the slot's button reads "Details".
     */
    private NormalBoostDoneActivity doneScreenWithTheBoostsAd() throws Exception {
        FullScreenAdViewTest.restartAdManager();
        RuntimeEnvironment.getApplication().getSharedPreferences("cs_ad_sdk_config", 0).edit()
                .putString("module_2", "{\"source\":\"tt\",\"codeId\":\"boost\",\"style\":6}").commit();
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        NormalBoostDoneActivity done = Robolectric.buildActivity(NormalBoostDoneActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The slot's id comes from the other R class, as the id is written.
        final View slot = done.findViewById(com.sdspeed.cleaner.R.id.an9);
        RunningAppsShadow.idleUntil(() -> slot.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Details", ((TextView) slot.findViewById(R.id.common_round_button_text)).getText().toString());
        return done;
    }

    @Test
    public void doneScreenShowsTheBoostsAdWhoseSkipClosesIt() throws Exception {
        NormalBoostDoneActivity done = doneScreenWithTheBoostsAd();
        // The slot's close view opens an AlertDialog. Picking its first item finishes the done
        // screen.
        done.findViewById(com.sdspeed.cleaner.R.id.an9).findViewById(R.id.ad_close_view).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(done.isFinishing());
    }

    @Test
    public void adPagesBackSignLeavesTheDoneScreenOnceItShows() throws Exception {
        NormalBoostDoneActivity done = doneScreenWithTheBoostsAd();
        View back = done.findViewById(R.id.full_screen_title_layout).findViewById(R.id.common_title_back_sign);
        // The back sign shows only after one more second on top of the helper's two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void firstBoostGuidesToTheServiceAndOnceTheGuideIsLeftBoostsTheNormalWay() throws Exception {
        // Clearing the default preferences makes this run behave as a first boost, so the boost
        // button opens the accessibility guide instead of the done screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("default_preferences", 0).edit().clear().commit();
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        // Idling lets the guide view appear before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.accessibility_guide_button).performClick();
        // The guide button sends the user to the system accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back leaves the guide. The list is inflated again, so the old reference is replaced
        // before load() is called once more.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ExpandableListView) activity.findViewById(R.id.fragment_boost_app_list_view);
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        // Once the guide has been left, the same button goes straight to the normal done screen.
        assertEquals(NormalBoostDoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneScreenHintGuidesToTheServiceThenOpensTheAccessibilityBoost() throws Exception {
        load();
        // Unchecking Small (row 2) means it is not killed and is still running after the boost.
        rows().get(2).findViewById(R.id.boost_running_list_item_checkbox).performClick();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        ActivityController<NormalBoostDoneActivity> done = Robolectric.buildActivity(NormalBoostDoneActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        final View hint = done.get().findViewById(R.id.boost_result_pro_hint);
        // The hint appears only once the done screen has its result.
        RunningAppsShadow.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the hint shows the accessibility guide inside the done screen.
        assertNotNull(done.get().findViewById(R.id.accessibility_guide_button));

        turnOn(BoostAccessibilityService.class);
        // Pausing and resuming makes the done screen look again now that the service is on, and
        // this time it starts the aid activity.
        done.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccessibilityBoostAidActivity.class.getName(),
                shadowOf(done.get()).getNextStartedActivity().getComponent().getClassName());
        // The list of apps to boost is handed over through KeyValueStore under this key, and it
        // starts with Small, the app left running.
        assertEquals("com.example.small", ((List<RunningAppInfo>) KeyValueStore.get("key_to_boost_running_apps")).get(0).packageName);
    }

    /**
     * Builds a fake window root with one clickable, enabled child per text. A child's index
     * matches its argument's position, so "Force stop" is child 1 in window("Uninstall", "Force
     * stop").
     */
    private static AccessibilityNodeInfo window(String... buttons) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (String text : buttons) {
            AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
            button.setText(text);
            button.setClickable(true);
            button.setEnabled(true);
            shadowOf(root).addChild(button);
        }
        return root;
    }

    /**
     * Reports whether the service performed a click on that child, as recorded by Robolectric's
     * shadow node.
     */
    private static boolean pressed(AccessibilityNodeInfo window, int button) {
        return shadowOf(window.getChild(button)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    @Test
    public void withTheServiceOnTheServiceForceStopsEachAppOnItsDetailsScreen() throws Exception {
        turnOn(BoostAccessibilityService.class);
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        AccessibilityBoostAidActivity aid = Robolectric.buildActivity(AccessibilityBoostAidActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The guide stays hidden because the service is already on.
        assertEquals(View.GONE, aid.findViewById(R.id.accessibility_guide_button).getVisibility());
        // The service instance under test receives the fake events below.
        BoostAccessibilityService service = Robolectric.setupService(BoostAccessibilityService.class);
        // The aid activity opens one details page per checked app, in list order: Large first,
        // then Small.
        for (String app : new String[]{"com.example.large", "com.example.small"}) {
            // Each details page starts only after the previous app's confirmation dialog has been
            // handled.
            Intent details = shadowOf(aid).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + app, details.getDataString());
            AccessibilityNodeInfo page = window("Uninstall", "Force stop");
            shadowOf(service).setRootInActiveWindow(page);
            // A window-state change makes the service scan the active window. It must press "Force
            // stop" and leave "Uninstall" alone.
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
            assertTrue(pressed(page, 1) && !pressed(page, 0));
            AccessibilityNodeInfo dialog = window("Cancel", "OK");
            shadowOf(service).setRootInActiveWindow(dialog);
            // On the confirmation dialog it must press "OK", not "Cancel".
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
            assertTrue(pressed(dialog, 1) && !pressed(dialog, 0));
        }
        // After the last app, the aid activity opens the normal done screen and finishes.
        assertEquals(NormalBoostDoneActivity.class.getName(), shadowOf(aid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aid.isFinishing());
    }

    @Test
    public void doneScreenBackIsIgnoredForThreeSecondsThenGoesHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalBoostDoneActivity.class)
                .putExtra("arg_back_to_home_page", true);
        NormalBoostDoneActivity done = Robolectric.buildActivity(NormalBoostDoneActivity.class, intent).setup().get();
        // Back within the first three seconds is ignored.
        done.onBackPressed();
        assertFalse(done.isFinishing());
        // After three seconds, back finishes the screen and starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        done.onBackPressed();
        assertTrue(done.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
