package com.solrelix.boost.home.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.boost.activity.BoostRunningActivity;
import com.solrelix.boost.home.tab.event.SpeedStateEvent;
import com.solrelix.boost.permission.PermissionCheckActivity;
import com.solrelix.boost.permission.PermissionDialog;
import com.solrelix.boost.permission.accessibility.AccessibilityOpenActivity;
import com.w.f.main.function.sharedpreference.CounterBiz;
import com.w.f.main.function.sharedpreference.CounterPreferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static ViewGroup barItem(MainActivity activity, int position) {
        ViewGroup items = activity.findViewById(R.id.bottom_navigation_bar_item_container);
        return (ViewGroup) items.getChildAt(position);
    }

    private static View currentPage(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String pageTitle(ViewPager pager) {
        return ((TextView) currentPage(pager).findViewById(R.id.home_tab_title)).getText().toString();
    }

    @Test
    public void launcherShowsTitleAndTabsAndATapShowsItsPage() {
        MainActivity activity = start();
        assertEquals("Professional Clean Tool", ((TextView) activity.findViewById(R.id.home_subtitle_name)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.main_view_page);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount());
        assertEquals("Speed", pageTitle(pager));
        ((ViewGroup) currentPage(pager)).getChildAt(1).performClick();
        assertEquals(BoostRunningActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        barItem(activity, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Tools", pageTitle(pager));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageSwipeSelectsItsBarItem() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.main_view_page);
        pager.setCurrentItem(1);
        assertTrue(barItem(activity, 1).findViewById(R.id.fixed_bottom_navigation_icon).isSelected());
        assertEquals(false, barItem(activity, 0).findViewById(R.id.fixed_bottom_navigation_icon).isSelected());
    }

    @Test
    @Config(qualifiers = "ar-rCN")
    public void rightToLeftMirrorsTheFourTabs() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.main_view_page);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Speed", pageTitle(pager));
        barItem(activity, 2).performClick();
        assertEquals(1, pager.getCurrentItem());
        WebView feed = (WebView) currentPage(pager);
        assertEquals("https://news.baidu.com/", shadowOf(feed).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_page_title_icon_news).getVisibility());
    }

    @Test
    public void speedStateEventShowsItsNumberOnTheSpeedBadge() {
        MainActivity activity = start();
        BCleanApplication.postEvent(new SpeedStateEvent(true, 7));
        TextView badge = badgeOf(barItem(activity, 0));
        assertEquals("7", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        BCleanApplication.postEvent(new SpeedStateEvent(false, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static TextView badgeOf(ViewGroup item) {
        return item.findViewById(R.id.fixed_bottom_navigation_badge);
    }

    @Test
    public void missingStoragePermissionShowsTheCautionThatOpensTheCheckScreen() {
        MainActivity activity = start();
        assertEquals("!", badgeOf(barItem(activity, 1)).getText().toString());
        View caution = activity.findViewById(R.id.home_page_title_icon_caution);
        assertEquals(View.VISIBLE, caution.getVisibility());
        caution.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), next.getComponent().getClassName());

        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, next).setup().get();
        ViewGroup list = check.findViewById(R.id.permission_check_list);
        assertEquals("Allow storage access", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(check).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void afterTheFirstFunctionTheWallpaperDialogThenOnHonorTheAutoPermission() {
        CounterPreferences.increase(CounterBiz.FUNCTION_DONE);
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_open).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().stop().destroy();

        CounterPreferences.increase(CounterBiz.FUNCTION_DONE);
        ShadowBuild.setManufacturer("HONOR");
        activity = start();
        assertEquals(AccessibilityOpenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
