package com.solrelix.boost.function.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.function.boost.activity.BoostRunningActivity;
import com.solrelix.boost.function.boost.activity.NormalBoostDoneActivity;
import com.solrelix.boost.function.functionad.view.FullScreenAdViewTest;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class, qualifiers = "w400dp-h1200dp")
public class BoostScreensTest {

    private static final int BACKGROUND = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;

    private BoostRunningActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        RunningAppsShadow.clear();
        RunningAppsShadow.runApp("com.example.small", "Small", 101, 100, BACKGROUND);
        RunningAppsShadow.runApp("com.example.large", "Large", 102, 300, BACKGROUND);
        RunningAppsShadow.runApp("com.example.kept", "Kept", 103, 200, BACKGROUND);
        RuntimeEnvironment.getApplication().getSharedPreferences("boost_whitelist", 0).edit()
                .putStringSet("packages", new HashSet<>(Arrays.asList("com.example.kept"))).commit();
        activity = Robolectric.buildActivity(BoostRunningActivity.class).setup().get();
        list = (ExpandableListView) activity.findViewById(R.id.fragment_boost_app_list_view);
    }

    private void load() throws Exception {
        RunningAppsShadow.idleUntil(() -> list.getVisibility() == View.VISIBLE && rows().size() == 3);
    }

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

    private boolean checked(int row) {
        return ((CheckBox) rows().get(row).findViewById(R.id.boost_running_list_item_checkbox)).isChecked();
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.float_title_number)).getText() + ""
                + ((TextView) activity.findViewById(R.id.float_title_unit)).getText();
    }

    @Test
    public void listsWhitelistedAppsFirstThenLargestWithTheCpuRowAbove() throws Exception {
        load();
        assertEquals(Arrays.asList("Kept", "Large", "Small"), names());
        assertFalse(checked(0));
        assertTrue(checked(1) && checked(2));
        assertEquals("400MB", total());
        View first = list.getChildAt(0);
        assertEquals(activity.getString(R.string.boost_groups_list_title_cpu_temperature),
                ((TextView) first.findViewById(R.id.boost_group_list_title_tv)).getText().toString());
        assertTrue(list.getChildAt(1).findViewById(R.id.boost_list_group_fix_tv) != null);

        rows().get(1).findViewById(R.id.boost_running_list_item_checkbox).performClick();
        assertEquals("100MB", total());
    }

    @Test
    public void whitelistDialogMovesTheAppToTheTopUnchecked() throws Exception {
        load();
        rows().get(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.boost_confirm_ok).performClick();
        RunningAppsShadow.idleUntil(() -> names().get(0).equals("Small") || names().get(1).equals("Small"));
        assertEquals(Arrays.asList("Kept", "Small", "Large"), names());
        assertFalse(checked(1));
        assertEquals("300MB", total());
    }

    @Test
    public void boostStopsTheSelectedAppsAndTheDoneScreenShowsWhatWasFreed() throws Exception {
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalBoostDoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ActivityController<NormalBoostDoneActivity> done = Robolectric.buildActivity(NormalBoostDoneActivity.class, next).setup();
        final TextView freed = (TextView) done.get().findViewById(R.id.boost_text_card_text);
        final TextView count = (TextView) done.get().findViewById(R.id.boost_result_count);
        RunningAppsShadow.idleUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("com.example.large", "com.example.small"), RunningAppsShadow.KILLED);
        assertEquals("400MB", freed.getText().toString());
        assertEquals("1 app still running", count.getText().toString());
        assertEquals(View.GONE, done.get().findViewById(R.id.boost_result_empty).getVisibility());
    }

    @Test
    public void doneScreenShowsTheBoostsAdWhoseSkipClosesIt() throws Exception {
        FullScreenAdViewTest.restartAdManager();
        RuntimeEnvironment.getApplication().getSharedPreferences("cs_ad_sdk_config", 0).edit()
                .putString("module_2", "{\"source\":\"tt\",\"codeId\":\"boost\",\"style\":6}").commit();
        load();
        activity.findViewById(R.id.fragment_boost_running_app_boost_button_layout).performClick();
        NormalBoostDoneActivity done = Robolectric.buildActivity(NormalBoostDoneActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final View slot = done.findViewById(com.sdspeed.cleaner.R.id.an9);
        RunningAppsShadow.idleUntil(() -> slot.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Details", ((TextView) slot.findViewById(R.id.common_round_button_text)).getText().toString());

        slot.findViewById(R.id.ad_close_view).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(done.isFinishing());
    }

    @Test
    public void doneScreenBackIsIgnoredForThreeSecondsThenGoesHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalBoostDoneActivity.class)
                .putExtra("arg_back_to_home_page", true);
        NormalBoostDoneActivity done = Robolectric.buildActivity(NormalBoostDoneActivity.class, intent).setup().get();
        done.onBackPressed();
        assertFalse(done.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        done.onBackPressed();
        assertTrue(done.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
