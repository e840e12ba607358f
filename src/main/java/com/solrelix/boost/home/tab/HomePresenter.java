/*
 * Drives the main screen: it inflates the layout, builds a bottom navigation bar and a ViewPager
 * of tab fragments, and keeps the two in step, mirroring pager order in right-to-left layouts.
 * Activity lifecycle calls are forwarded to a tab delegate and to the caution, boost and clean
 * controllers. Event-bus events update tab badges, the title and root visibility. On each resume
 * it checks permissions, toggles the caution icon, and may show a single prompt picked by how many
 * functions were completed. onCreateView must run before the other callbacks, since it creates the
 * views, the pager and the screen-lock monitor they use.
 */
package com.solrelix.boost.home.tab;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.g;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.bus.event.ClearEvent;
import com.solrelix.boost.common.TabAdapterDelegate;
import com.solrelix.boost.function.baidu_news.NewsStatistics;
import com.solrelix.boost.function.boost.event.BoostEvent;
import com.solrelix.boost.function.clean.manager.CleanHelper;
import com.solrelix.boost.function.newsfeed.NewsFeedManager;
import com.solrelix.boost.function.newsfeed.NewsFeedStatistics;
import com.solrelix.boost.function.openappad.event.OpenAppAdEvent;
import com.solrelix.boost.function.remote.abtest.AbTestManager;
import com.solrelix.boost.function.screenlock.controller.ScreenLockInitializer;
import com.solrelix.boost.function.wallpager.WallpaperLauncher;
import com.solrelix.boost.home.HomeWidgetController;
import com.solrelix.boost.home.tab.adapter.HomePagerAdapter;
import com.solrelix.boost.home.tab.event.SpeedStateEvent;
import com.solrelix.boost.home.tab.fragment.CleanFragment;
import com.solrelix.boost.home.tab.fragment.NewsFragment;
import com.solrelix.boost.home.tab.fragment.OtherFragment;
import com.solrelix.boost.home.tab.fragment.SpeedFragment;
import com.solrelix.boost.home.ab.settings.BoostSettings;
import com.solrelix.boost.home.ab.config.BoostFeatureConfig;
import com.solrelix.boost.home.view.HomeDataLoader;
import com.solrelix.boost.language.event.LanguageChangedEvent;
import com.solrelix.boost.permission.PermissionCheckActivity;
import com.solrelix.boost.permission.PermissionChecker;
import com.solrelix.boost.permission.PermissionDialog;
import com.solrelix.boost.permission.PermissionManager;
import com.solrelix.boost.permission.PermissionStatistics;
import com.solrelix.boost.permission.accessibility.AccessibilityOpenActivity;
import com.solrelix.boost.permission.accessibility.util.AccessibilityHelper;
import com.solrelix.boost.service.ScreenLockCallback;
import com.solrelix.boost.service.ScreenLockController;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;
import com.solrelix.boost.util.SpeedTabUtil;
import com.solrelix.boost.util.TitleBarUtil;
import com.solrelix.boost.util.config.AppConfig;
import com.solrelix.boost.util.log.Logger;
import com.solrelix.boost.view.BaseAdView;
import com.solrelix.boost.widget.AppWidgetManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.w.f.main.function.sharedpreference.CounterBiz;
import com.w.f.main.function.sharedpreference.CounterPreferences;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 主界面
 */
public class HomePresenter extends BaseAdView implements View.OnClickListener {
    /**
     * Host activity; the controllers, dialogs and started screens all receive it.
     */
    private BaseActivity activity;
    private View rootView;
    private HomeWidgetController homeWidgetController;
    private HomeCleanController cleanController;
    private HomeBoostController boostController;
    private CautionController cautionController;

    /**
     * tab切换
     */
    private ViewPager viewPager;
    private BottomNavigationBar bottomNavigationBar;
    private BottomNavigationItem speedTab;
    private BottomNavigationItem listTab;
    private BottomNavigationItem cleanTab;
    private BottomNavigationItem newsTab;
    private TextBadgeItem cleanTabBadge;
    private ShapeBadgeItem listTabBadge;
    private ShapeBadgeItem newsTabBadge;
    private TextBadgeItem speedTabBadge;

    /**
     * Event-bus subscriber whose onEventMainThread methods are picked by parameter type. Keeping
     * it in a field lets onCreateView register and onDestroy unregister the same instance.
     */
    private final Object eventBusSubscriber = new Object() {
        public void onEventMainThread(SpeedStateEvent event) {
            // The badge shows only for a positive number; 0 hides it. With a custom number set,
            // the badge shows it while the upload still sends the event's own number: event 37 and
            // custom 80 give badge "80" and upload "37".
            if (event.isShow() && event.getNumber() > 0) {
                int num;
                if (BoostSettings.isCustomNumber()) {
                    num = BoostSettings.getCustomNumber();
                } else {
                    num = event.getNumber();
                }
                setSpeedBadge(true, String.valueOf(num));
                BoostFeatureConfig.uploadSpeedNumber(String.valueOf(event.getNumber()));
            } else {
                setSpeedBadge(false, "");
            }
        }

        public void onEventMainThread(LanguageChangedEvent event) {
            refreshTitle();
        }

        public void onEventMainThread(BoostEvent event) {
            setListTabBadge(event.isShowBadge());
        }

        public void onEventMainThread(OpenAppAdEvent event) {
            // 关闭主页
            if (activity != null) {
                activity.finish();
            }
        }

        public void onEventMainThread(ClearEvent event) {
            // Undoes hideRootView once a clear finishes.
            if (activity != null) {
                showRootView();
            }
        }
    };
    private AppOpsManager.OnOpChangedListener opChangedListener;
    private ScreenLockController screenStateMonitor;
    private final TabAdapterDelegate tabAdapterDelegate = new TabAdapterDelegate();

    /**
     * Only the controllers are built here; no view exists until onCreateView, so view-touching
     * methods must wait for it.
     */
    public HomePresenter(BaseActivity activity) {
        this.activity = activity;
        initCautionController();
        boostController = new HomeBoostController(this.activity, this);
        cleanController = new HomeCleanController(this.activity);
    }

    /**
     * The inflated root goes to the activity and to the base class before any findView call.
     * initViews must precede refreshTitle, which uses titleView. The bus is registered after
     * initViews so badge handlers find their badge items.
     */
    public void onCreateView(Bundle savedInstanceState) {
        CounterPreferences.increase(CounterBiz.ENTER_APP);
        rootView = this.activity.getLayoutInflater().inflate(R.layout.activity_main, null);
        this.activity.setContentView(rootView);
        this.homeWidgetController = new HomeWidgetController(this);
        setContentView(rootView);
        TitleBarUtil.setupActivity(activity);
        View headerView = findView(R.id.home_title_bar);
        TitleBarUtil.adjustTitleBar(headerView);
        initViews();
        BCleanApplication.getEventBus().register(eventBusSubscriber);
        new HomeDataLoader(homeWidgetController);
        new ScreenLockInitializer(homeWidgetController);

        // The caution controller's onCreate runs only when write access to external storage is
        // missing.
        PermissionChecker permissionChecker = new PermissionChecker(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionChecker.lacksPermission()) {
            cautionController.onCreate(savedInstanceState);
        }

        // The phone-state request runs only when CleanHelper.check() is false. The calls on g.a()
        // run only if the user grants it, and the two extra calls run only in debug builds.
        if (!CleanHelper.check()) {
            new RxPermissions(activity).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        g.a().c("vivo");
                        g.a().c(true);
                        g.a().a(getAppContext());
                        if (AppConfig.DEBUG) {
                            g.a().b(true);
                            g.a().a(2);
                        }
                    }
                }
            });
        }
        boostController.onCreate(savedInstanceState);
        cleanController.onCreate(savedInstanceState);
        tabAdapterDelegate.onCreate(savedInstanceState);
        refreshTitle();
        // Only onHome reports an event; the controller is kept in a field so onDestroy can
        // unregister it.
        screenStateMonitor = new ScreenLockController(activity, new ScreenLockCallback() {
            @Override
            public void onHome() {
                StatisticsEvent2 event = new StatisticsEvent2();
                event.operation = "";
                event.entrance = "";
                StatisticsReporter.report(event);
            }

            @Override
            public void onLock() {
            }

            @Override
            public void onRecentApps() {
            }
        });
    }

    /**
     * The root stays hidden until showRootView, which a ClearEvent triggers.
     */
    public void hideRootView() {
        rootView.setVisibility(View.GONE);
    }

    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void onNewIntent(Intent intent) {
        tabAdapterDelegate.onNewIntent(intent);
        boostController.onNewIntent(intent);
        cleanController.onNewIntent(intent);
    }

    /**
     * Widget views refresh first, then each delegate resumes, and permissions are rechecked on
     * every resume so the caution icon follows the current grants.
     */
    public void onResume() {
        this.homeWidgetController.getViewRefresher().refresh();
        tabAdapterDelegate.onResume();
        cautionController.onResume();
        boostController.onResume();
        cleanController.onResume();
        checkPermissions();
    }

    /**
     * Each optional prompt owns a slot, and a prompt shows only when FUNCTION_DONE equals its slot
     * plus one and its own counter is still 0. The widget slot exists only when the widget feature
     * is on, and it shifts the others. With it, counts 1, 2 and 3 pick widget, wallpaper and
     * float; without it, 1 and 2 pick wallpaper and float.
     */
    private void checkPermissions() {
        // 检测权限
        PermissionManager.check(new PermissionManager.PermissionResultListener() {
            @Override
            public void onResult(boolean grant, List<String> result) {
                // The icon is shown only when a permission is missing, and the statistics event is
                // reported only then.
                cautionIcon.setVisibility(grant ? View.GONE : View.VISIBLE);
                if (cautionIcon.getVisibility() == View.VISIBLE) {
                    StatisticsEvent2 event = new StatisticsEvent2();
                    event.operation = "";
                    StatisticsReporter.report(event);
                }

                // 权限统计
                if (!grant) {
                    PermissionStatistics.uploadDenied();
                } else {
                    PermissionStatistics.uploadGranted(4);
                }

                int functionDone = CounterPreferences.getCount(CounterBiz.FUNCTION_DONE);

                if (!grant) {
                    int nextIndex = 0;

                    if (AppConfig.APP_WIDGET_ENABLED && AppConfig.isAppWidgetAvailable()
                            && AbTestManager.isAppWidgetDialogEnabled()) {
                        int widgetShowNum = CounterPreferences.getCount(CounterBiz.SHOW_APP_WIDGET_DIALOG);
                        boolean hasNotWidget = !AppWidgetManager.hasWidget();
                        if (functionDone == (nextIndex + 1) && hasNotWidget && widgetShowNum == 0) {
                            AppWidgetManager.showWidgetDialog(activity, true);
                        }
                        // Increments whether or not the dialog appeared, so slot positions depend
                        // only on feature availability.
                        nextIndex++;
                    }

                    // 动态壁纸权限弹窗
                    int liveWallpagerNum = CounterPreferences.getCount(CounterBiz.SHOW_LIVE_WALLPAGER_PERMISSION_DIALOG);
                    boolean isWallpager = result.contains("wallpager");
                    // This needs "wallpager" among the missing entries and the AB-test flag on.
                    if (functionDone == (nextIndex + 1) && isWallpager && liveWallpagerNum == 0 && AbTestManager
                            .isWallpaperDialogEnabled()) {
                        new PermissionDialog(activity, new PermissionDialog.PermissionListener() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onClick(Dialog dialog) {
                                StatisticsEvent2 event = new StatisticsEvent2();
                                event.operation = "";
                                StatisticsReporter.report(event);
                                WallpaperLauncher.start(activity);
                                dialog.dismiss();
                            }
                        }).show();
                        StatisticsEvent2 event = new StatisticsEvent2();
                        event.operation = "";
                        StatisticsReporter.report(event);
                        // Since the check above needs this counter at 0, the wallpaper dialog can
                        // appear at most once.
                        CounterPreferences.increase(CounterBiz.SHOW_LIVE_WALLPAGER_PERMISSION_DIALOG);
                    }
                    nextIndex++;

                    //添加悬浮框权限
                    int autoPermissionNum = CounterPreferences.getCount(CounterBiz.SHOW_AUTO_PERMISSION_DIALOG);
                    // Either a missing "float" or a missing "background" entry qualifies.
                    boolean isFloat = result.contains("float")
                            || result.contains("background");
                    if (functionDone == (nextIndex + 1) && isFloat && autoPermissionNum == 0) {
                        String phoneType = AccessibilityHelper.getPhoneType();
                        // The accessibility screen opens only for the listed phone types, and the
                        // counter rises only then. Other types are rechecked on each resume
                        // without effect.
                        if (phoneType.equalsIgnoreCase("")
                                || phoneType.equalsIgnoreCase("")
                                || phoneType.equalsIgnoreCase("HONOR")) {
                            AccessibilityOpenActivity.start(activity);
                            CounterPreferences.increase(CounterBiz.SHOW_AUTO_PERMISSION_DIALOG);
                        }
                    }
                }
            }
        });
    }

    private void refreshTitle() {
        // The string is re-read on LanguageChangedEvent so the new locale's text is used.
        titleView.setText(activity.getString(R.string.profession_clean_tool));
    }

    private TextView titleView;

    /**
     * The rebuild is skipped when the adapter holds fragments and the pager's direction matches
     * the activity's. Otherwise every fragment in the activity's manager is removed. commitNow
     * runs synchronously, so the same fragment instances can be re-added right away.
     */
    private void refreshTabs() {
        final int viewPageDirection = viewPager.getLayoutDirection();
        final int activityDirection = getActivity().getResources().getConfiguration().getLayoutDirection();
        if (pagerAdapter.hasFragments() && viewPageDirection == activityDirection) {
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment :
                fragmentManager.getFragments()) {
            ft.remove(fragment);
        }
        ft.commitNow();

        final boolean isRtlLayout = isRtlLayout();
        pagerAdapter.clear();
        // With the news tab hidden, left-to-right pages are speed, clean, news; right-to-left they
        // are news, clean, speed. Otherwise they are speed, clean, other, news, or news, other,
        // clean, speed.
        if (SpeedTabUtil.isNewsTabHidden()) {

            pagerAdapter.addFragment(isRtlLayout ? newsFragment : speedFragment);
            pagerAdapter.addFragment(cleanFragment);
            pagerAdapter.addFragment(isRtlLayout ? speedFragment : newsFragment);
        } else {
            pagerAdapter.addFragment(isRtlLayout ? newsFragment : speedFragment);
            pagerAdapter.addFragment(isRtlLayout ? otherFragment : cleanFragment);
            pagerAdapter.addFragment(isRtlLayout ? cleanFragment : otherFragment);
            pagerAdapter.addFragment(isRtlLayout ? speedFragment : newsFragment);
        }
        viewPager.setAdapter(pagerAdapter);
        // The speed fragment is first in left-to-right and last in right-to-left, so the screen
        // opens on speed in both directions; with four pages, right-to-left selects index 3.
        viewPager.setCurrentItem(isRtlLayout ? pagerAdapter.getCount() - 1 : 0);
        cleanController.onTabShow("speed");
        if (!isRtlLayout) {
            BoostFeatureConfig.uploadSpeedTabShow("1");
        }
    }

    /**
     * Restyles the second bar item's padding and icon width. It returns early if the bar's item
     * count differs from the page count, or if the item lacks the fixed container.
     */
    private void adjustBottomBarPadding() {
        ViewGroup itemContainer = (ViewGroup) bottomNavigationBar.findViewById(R.id
                .bottom_navigation_bar_item_container);
        if (itemContainer.getChildCount() != pagerAdapter.getCount()) {
            return;
        }
        View containerView = itemContainer.getChildAt(1);
        containerView = containerView.findViewById(R.id.fixed_bottom_navigation_container);
        if (containerView == null) {
            return;
        }
        final Resources resources = BCleanApplication.getAppContext().getResources();
        int paddingBottom = (int) resources.getDimension(R.dimen.fixed_height_bottom_padding);
        int paddingTop = (int) resources.getDimension(R.dimen.fixed_height_top_padding_inactive);
        containerView.setPadding(0, paddingTop, 0, paddingBottom);
        View inner = containerView.findViewById(R.id.fixed_bottom_navigation_icon_container);
        ViewGroup.LayoutParams lp = inner.getLayoutParams();
        // Existing params keep their height and only widen; otherwise new params use the badge
        // grid height.
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)
                    BCleanApplication.getAppContext().getResources().getDimension(R.dimen.fixed_icon_badge_grid_height));
        }
        inner.setLayoutParams(lp);
    }

    public TabAdapterDelegate getTabAdapterDelegate() {
        return tabAdapterDelegate;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public HomeWidgetController getHomeWidgetController() {
        return homeWidgetController;
    }

    public void onStart() {
        tabAdapterDelegate.onStart();
        cautionController.onStart();
        cleanController.onStart();
    }

    public void onStop() {
        tabAdapterDelegate.onStop();
        cautionController.onStop();
        boostController.onStop();
        cleanController.onStop();
    }

    public void onPause() {
        tabAdapterDelegate.onPause();
        cleanController.onPause();
    }

    public void onDestroyView() {
        AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context
                .APP_OPS_SERVICE);
        appOpsManager.stopWatchingMode(opChangedListener);
        tabAdapterDelegate.onDestroyView();
        cleanController.onDestroyView();
    }

    private View cautionIcon;

    /**
     * The fragments, tab items and pagerAdapter must exist before refreshTabs, which reads them.
     * Speed and clean badges start hidden; news and list badges start as visible 6dp red dots.
     */
    private void initViews() {
        titleView = findView(R.id.home_subtitle_name);
        fragmentManager = activity.getSupportFragmentManager();
        speedFragment = new SpeedFragment();
        cleanFragment = new CleanFragment();
        otherFragment = new OtherFragment();
        newsFragment = new NewsFragment();


        speedTab = new BottomNavigationItem(R.drawable.icon_speed_tab, "");
        speedTabBadge = new TextBadgeItem();
        speedTabBadge.setGravity(Gravity.END);
        speedTabBadge.hide();
        speedTab.setBadgeItem(speedTabBadge);

        cleanTab = new BottomNavigationItem(R.drawable.icon_clean_tab, "");
        cleanTabBadge = new TextBadgeItem();
        cleanTabBadge.setGravity(Gravity.END);
        cleanTabBadge.hide();
        cleanTab.setBadgeItem(cleanTabBadge);

        newsTab = new BottomNavigationItem(R.drawable.icon_news_tab, "");
        newsTabBadge = new ShapeBadgeItem();
        newsTabBadge.setShape(ShapeBadgeItem.SHAPE_OVAL);
        newsTabBadge.setSizeInDp(getAppContext(), 6, 6);
        newsTabBadge.setShapeColor(Color.RED);
        newsTabBadge.setGravity(Gravity.END);
        newsTabBadge.show();
        newsTab.setBadgeItem(newsTabBadge);

        listTab = new BottomNavigationItem(R.drawable.icon_list_tab, "");
        listTabBadge = new ShapeBadgeItem();
        listTabBadge.setShape(ShapeBadgeItem.SHAPE_OVAL);
        listTabBadge.setSizeInDp(getAppContext(), 6, 6);
        listTabBadge.setShapeColor(Color.RED);
        listTabBadge.setGravity(Gravity.END);
        listTabBadge.show();
        listTab.setBadgeItem(listTabBadge);

        bottomNavigationBar = findView(R.id.home_navigation);
        viewPager = findView(R.id.main_view_page);
        pagerAdapter = new HomePagerAdapter(fragmentManager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        refreshTabs();

        // The limit equals the page count, so every tab fragment stays alive while switching tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The bar gets three items (speed, clean, list) when news is hidden, otherwise four. Bar
        // order is never mirrored; the listeners convert indexes.
        if (SpeedTabUtil.isNewsTabHidden()) {
            bottomNavigationBar.setBarBackgroundColor(R.color.default_tran)
                    .setActiveColor(R.color.home_tab_def)
                    .setInActiveColor(R.color.home_tab_nor)
                    .setTabSelectedListener(navigationListener).setMode(BottomNavigationBar.MODE_FIXED_NO_TITLE)
                    .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                    .addItem(speedTab)
                    .addItem(cleanTab)
                    .addItem(listTab)
                    .initialise();
        } else {
            bottomNavigationBar.setBarBackgroundColor(R.color.default_tran)
                    .setActiveColor(R.color.home_tab_def)
                    .setInActiveColor(R.color.home_tab_nor)
                    .setTabSelectedListener(navigationListener).setMode(BottomNavigationBar.MODE_FIXED_NO_TITLE)
                    .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                    .addItem(speedTab)
                    .addItem(cleanTab)
                    .addItem(newsTab)
                    .addItem(listTab)
                    .initialise();
        }

        // Runs after initialise, because the bar's item views exist only then.
        adjustBottomBarPadding();

        cautionIcon = findView(R.id.home_page_title_icon_caution);
        cautionIcon.setOnClickListener(this);
    }

    private HomePagerAdapter pagerAdapter;

    private FragmentManager fragmentManager;

    private Fragment speedFragment;

    private Fragment cleanFragment;

    private Fragment newsFragment;

    private Fragment otherFragment;

    private void initCautionController() {
        // Caution changes drive the clean tab badge's text and visibility.
        cautionController = new CautionController(new CautionController.CautionListener() {
            @Override
            public void onCautionChanged(boolean caution, Spanned descriptor) {
                setCleanTabBadge(caution, descriptor);
            }
        });
    }

    /**
     * The caution icon opens the permission check screen; the news icon opens the news feed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_page_title_icon_caution) {
            PermissionStatistics.uploadCautionClick();
            PermissionCheckActivity.start(activity);
            StatisticsEvent2 event = new StatisticsEvent2();
            event.operation = "";
            StatisticsReporter.report(event);
        } else if (id == R.id.home_page_title_icon_news) {
            NewsFeedManager.getInstance().open(activity);
            NewsFeedStatistics.upload(2);
        }
    }

    /**
     * Unlike the other badge setters, this always calls show or hide, even when already in that
     * state.
     */
    private void setSpeedBadge(boolean isShow, String badgeText) {
        speedTabBadge.setText(badgeText);
        if (isShow) {
            speedTabBadge.show(true);
        } else {
            speedTabBadge.hide(true);
        }
    }

    /**
     * The text is always updated. show or hide is called only when isShow equals isHidden, meaning
     * the state must change; for example, isShow true on a hidden badge shows it, while isShow
     * true on a shown one does nothing.
     */
    private void setCleanTabBadge(boolean isShow, Spanned badgeText) {
        cleanTabBadge.setText(badgeText);
        if (isShow == cleanTabBadge.isHidden()) {
            if (isShow) {
                cleanTabBadge.show(true);
            } else {
                cleanTabBadge.hide(true);
            }
        }
    }

    private void setListTabBadge(boolean isShow) {
        if (isShow == listTabBadge.isHidden()) {
            if (isShow) {
                listTabBadge.show(true);
            } else {
                listTabBadge.hide(true);
            }
        }
    }

    /**
     * Maps a bar index to a pager index, as count - 1 - position in right-to-left: with four
     * pages, bar tab 0 selects page 3.
     */
    private final BottomNavigationBar.OnTabSelectedListener navigationListener = new BottomNavigationBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            int newPosition = isRtlLayout() ? -position + pagerAdapter.getCount() - 1 : position;
            viewPager.setCurrentItem(newPosition, true);
        }

        @Override
        public void onTabUnselected(int position) {
        }

        @Override
        public void onTabReselected(int position) {
        }
    };

    /**
     * Reverses the pager index back to a bar index, so the switch below always uses bar positions.
     * The speed statistic is "2" while its badge is hidden and "1" while shown.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (isRtlLayout()) {
                position = -position + pagerAdapter.getCount() - 1;
            }
            bottomNavigationBar.selectTab(position, false);
            if (SpeedTabUtil.isNewsTabHidden()) {
                switch (position) {
                    case 0:
                        BoostFeatureConfig.uploadSpeedTabShow(speedTabBadge.isHidden() ? "2" : "1");
                        Logger.debug("", "speedTabTabShowStatistic:" + speedTabBadge.isHidden());
                        cleanController.onTabShow("speed");
                        break;
                    case 1:
                        BoostFeatureConfig.uploadCleanTabShow();
                        cleanController.onTabShow("clean");
                        break;
                    case 2:
                        BoostFeatureConfig.uploadOtherTabShow();
                        cleanController.onTabShow("other");
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        BoostFeatureConfig.uploadSpeedTabShow(speedTabBadge.isHidden() ? "2" : "1");
                        Logger.debug("", "speedTabTabShowStatistic:" + speedTabBadge.isHidden());
                        cleanController.onTabShow("speed");
                        break;
                    case 1:
                        BoostFeatureConfig.uploadCleanTabShow();
                        cleanController.onTabShow("clean");
                        break;
                    case 2:
                        // The news dot is hidden once that tab is viewed, and no shown path here
                        // shows it again.
                        newsTabBadge.hide();
                        NewsStatistics.upload("f000_flow_tab_show");
                        break;
                    case 3:
                        BoostFeatureConfig.uploadOtherTabShow();
                        cleanController.onTabShow("other");
                        break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Read live from the configuration on each call, so both listeners follow the current
     * direction.
     */
    private boolean isRtlLayout() {
        return getActivity().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * screenStateMonitor is created in onCreateView, so onDestroy requires that onCreateView
     * already ran.
     */
    public void onDestroy() {
        tabAdapterDelegate.onDestroy();
        cautionController.onDestroy();
        boostController.onDestroy();
        screenStateMonitor.unregister();
        cleanController.onDestroy();
        BCleanApplication.getEventBus().unregister(eventBusSubscriber);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tabAdapterDelegate.onActivityResult(requestCode, resultCode, data);
        cleanController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With the news tab shown and pager index 2 current, OtherFragment alone decides. Otherwise an
     * unhandled delegate result reports an event and defers to boostController; a handled one
     * returns cleanController's answer.
     */
    public boolean onBackPressed() {
        if (!SpeedTabUtil.isNewsTabHidden()
                && viewPager.getCurrentItem() == 2
                && otherFragment instanceof OtherFragment) {
            return ((OtherFragment) otherFragment).onBackPressed();
        }

        if (!tabAdapterDelegate.onBackPressed()) {
            StatisticsEvent2 event = new StatisticsEvent2();
            event.operation = "";
            event.entrance = "";
            StatisticsReporter.report(event);
            return boostController.onBackPressed();
        } else if (!cleanController.onBackPressed()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The tab delegate gets the key first; otherwise only the menu key is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (tabAdapterDelegate.onKeyDown(keyCode, event)) {
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    /**
     * The index is a pager index, not a bar index, so in right-to-left layouts the caller must
     * mirror it.
     */
    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    public Context getAppContext() {
        return activity.getApplicationContext();
    }
}
