/*
 * Shows the running apps that a memory boost would close, plus one CPU status row, and starts the
 * boost. On the first resume, and on a later resume after app list or whitelist changes,
 * RunningAppLoader loads the apps. Its callback fills runningApps, seeds checkedStates, sorts, and
 * rebuilds displayGroups, which GroupAdapter draws as a CPU group above an app group. Checkbox
 * changes write to checkedStates and rebuild selectedApps, which drives the boost button's enabled
 * state and the RAM total that InfoLayout shows at the top. A boost click first settles root or
 * accessibility permission; startBoostDoneActivity then stores the selection, opens the screen for
 * the current boost mode and finishes this fragment.
 */
package com.solrelix.boost.function.boost.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.abtest.ABTest;
import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHost;
import com.solrelix.boost.ad.controller.config.AdPositionConfig;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.broadcast.event.AppRemovedEvent;
import com.solrelix.boost.common.AnimatorObject;
import com.solrelix.boost.common.LongEvaluator;
import com.solrelix.boost.common.anim.RoundButtonAnimController;
import com.solrelix.boost.common.ui.CommonRoundButton;
import com.solrelix.boost.common.ui.floatlistview.FloatingGroupExpandableListView;
import com.solrelix.boost.common.ui.floatlistview.WrapperExpandableListAdapter;
import com.solrelix.boost.data.DataManager;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.eventbus.EventBusHelper;
import com.solrelix.boost.eventbus.EventSubscriber;
import com.solrelix.boost.event.common.AdEntranceEvent;
import com.solrelix.boost.eventbus.event.AppListChangedEvent;
import com.solrelix.boost.eventbus.event.CpuRefreshEvent;
import com.solrelix.boost.eventbus.event.SelectionChangedEvent;
import com.solrelix.boost.eventbus.event.WhitelistChangedEvent;
import com.solrelix.boost.function.appmanager.AppManagerHelper;
import com.solrelix.boost.function.appmanager.view.AppListFooterFactory;
import com.solrelix.boost.function.boost.BoostManager;
import com.solrelix.boost.function.boost.BoostReporter;
import com.solrelix.boost.function.boost.RunningAppLoader;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;
import com.solrelix.boost.function.boost.accessibility.AccessibilityStateHelper;
import com.solrelix.boost.function.boost.accessibility.BoostAccessibilityService;
import com.solrelix.boost.function.boost.activity.AccessibilityBoostAidActivity;
import com.solrelix.boost.function.boost.activity.NormalBoostDoneActivity;
import com.solrelix.boost.function.boost.activity.RootBoostingActivity;
import com.solrelix.boost.function.boost.bean.AppGroupData;
import com.solrelix.boost.function.boost.bean.CpuGroupData;
import com.solrelix.boost.function.boost.bean.CpuIssueData;
import com.solrelix.boost.function.boost.bean.GroupData;
import com.solrelix.boost.function.boost.enablesuper.EnableSuperEvent;
import com.solrelix.boost.function.boost.event.BoostFinishedEvent;
import com.solrelix.boost.function.boost.event.BoostStateEvent;
import com.solrelix.boost.function.boost.dialog.BoostConfirmDialog;
import com.solrelix.boost.function.boost.whitelist.WhitelistManager;
import com.solrelix.boost.function.cpu.CpuManager;
import com.solrelix.boost.function.cpu.CpuProblemType;
import com.solrelix.boost.function.cpu.CpuScoreCalculator;
import com.solrelix.boost.function.cpu.activity.CpuCoolerLauncher;
import com.solrelix.boost.function.cpu.bean.CpuProcessBean;
import com.solrelix.boost.function.cpu.bean.CpuStatusBean;
import com.solrelix.boost.function.cpu.bean.TemperatureBean;
import com.solrelix.boost.function.cpu.bean.TemperatureState;
import com.solrelix.boost.function.cpu.bean.TemperatureUnit;
import com.solrelix.boost.function.cpu.event.CpuLagEvent;
import com.solrelix.boost.function.cpu.event.CpuStateEvent;
import com.solrelix.boost.function.cpu.event.TemperatureChangedEvent;
import com.solrelix.boost.function.functionad.FunctionAdManager;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.functionad.view.AdWhitelistHelper;
import com.solrelix.boost.function.functionad.view.AdUiHelper;
import com.solrelix.boost.home.ab.settings.BoostSettings;
import com.solrelix.boost.manager.AccessibilityOrRootManager;
import com.solrelix.boost.manager.RootAccessHelper;
import com.solrelix.boost.model.list.BaseListAdapter;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.statistics.ClickStatistics;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.solrelix.boost.theme.ColorUtils;
import com.solrelix.boost.theme.ThemeConstants;
import com.solrelix.boost.util.file.FileSizeFormatter;
import com.solrelix.boost.util.imageloader.ImageLoader;
import com.solrelix.boost.util.log.Logger;
import com.solrelix.boost.view.BaseAdView;
import com.solrelix.boost.view.FloatTitleScrollView;
import com.solrelix.boost.view.ProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener only for the boost button; onClick ignores any other view.
 */
public class BoostRunningFragment extends BaseFragment implements View.OnClickListener {

    /*VIEWS*/

    private FloatingGroupExpandableListView listView;
    /**
     * Starts invisible and is shown or hidden through buttonAnimController; it is also the target
     * of the synthetic tap from checkBoostRunnable.
     */
    private CommonRoundButton boostButton;
    private ProgressWheel progressWheel;
    /**
     * Visible only when loading has finished and no running app is listed.
     */
    private View tipsView;
    private View listContainer;
    /**
     * Header holding the number, unit and secondary text that InfoLayout writes.
     */
    private FloatTitleScrollView scrollView;

    /*MODELS*/
    private RunningAppLoader appLoader;
    private RoundButtonAnimController buttonAnimController;

    /**
     * The groups currently shown, in order. GroupAdapter reads this same list. refreshGroups keeps
     * the CPU group at index 0 and the app group last, and drops either one when it has no
     * children.
     */
    final List<GroupData<?>> displayGroups = new ArrayList<>();
    /**
     * The children of appGroup, which wraps this list, so changes show on the next
     * notifyDataSetChanged. It is capped by BoostSettings when that is enabled, and appComparator
     * keeps it sorted.
     */
    private final List<RunningAppInfo> runningApps = new ArrayList<>();
    /**
     * The children of cpuGroup; updateCpuGroup keeps exactly one entry in it.
     */
    private final List<CpuIssueData> cpuGroups = new ArrayList<>();
    /**
     * The apps in runningApps whose checkedStates entry is true, rebuilt in list order by
     * updateCheckedApps. It feeds the RAM total, the button state and the list handed to the
     * boost.
     */
    private final List<RunningAppInfo> selectedApps = new ArrayList<>();

    /**
     * Maps a package name to its checked flag. Every loaded app starts false and the loader's
     * pre-checked apps are set true; the row checkboxes write to it after that. A package with no
     * entry counts as unchecked.
     */
    private final SimpleArrayMap<String, Boolean> checkedStates = new SimpleArrayMap<>();
    /**
     * The packages the loader pre-checked. User edits leave it unchanged, so reportCleanStatistics
     * can tell which defaults were deselected.
     */
    private final List<String> checkedPackages = new ArrayList<>();
    private final List<RunningAppInfo> checkedApps = new ArrayList<>();

    private final EventBusHelper eventBus = EventBusHelper.getInstance();

    private GroupAdapter adapter;
    private float usedRamPercentage;
    private CpuGroupData cpuGroup;
    private AppGroupData appGroup;
    private CpuStatusBean currentCpuStatus;
    /**
     * Starts true so the first onResume loads the list. App list, whitelist and foreign selection
     * events set it again, so the next resume reloads.
     */
    private boolean needsRefresh = true;
    /**
     * Set when the boost button opens the accessibility guide. The next onResume retries the boost
     * if the service is now enabled, and clears the flag either way.
     */
    private boolean pendingAccessibilityBoost = false;

    private InfoLayout infoLayout;

    public BoostRunningFragment(FragmentHost host) {
        super(host);
    }

    public static BoostRunningFragment newInstance(FragmentHost host) {
        return new BoostRunningFragment(host);
    }

    /**
     * A CPU lag event ends this screen while it is attached; the CPU state and boost state
     * subscribers below do the same.
     */
    private final EventSubscriber<CpuLagEvent> cpuLagSubscriber = new EventSubscriber<CpuLagEvent>() {
        @Override
        public void onEventMainThread(CpuLagEvent cpuLagEvent) {
            if (isAdded()) {
                finish();
            }
        }
    };

    private final EventSubscriber<CpuStateEvent> cpuStateSubscriber = new EventSubscriber<CpuStateEvent>() {
        @Override
        public void onEventMainThread(CpuStateEvent cpuStateEvent) {
            if (isAdded()) {
                finish();
            }
        }
    };

    /**
     * Goes straight to the boost screen. No guard is needed here because startBoostDoneActivity
     * does its own isAdded check.
     */
    private final EventSubscriber<EnableSuperEvent> enableSuperSubscriber = new EventSubscriber<EnableSuperEvent>() {
        @Override
        public void onEventMainThread(EnableSuperEvent enableSuperEvent) {
            startBoostDoneActivity();
        }
    };

    /**
     * Redraws the groups without reloading the apps.
     */
    private final EventSubscriber<CpuRefreshEvent> cpuRefreshSubscriber = new EventSubscriber<CpuRefreshEvent>() {
        @Override
        public void onEventMainThread(CpuRefreshEvent cpuRefreshEvent) {
            if (isAdded()) {
                refreshGroups();
            }
        }
    };

    private final EventSubscriber<TemperatureChangedEvent> temperatureSubscriber = new EventSubscriber<TemperatureChangedEvent>() {
        @Override
        public void onEventMainThread(TemperatureChangedEvent temperatureChangedEvent) {
            // The guard on currentCpuStatus holds off temperature updates until buildCpuGroup has
            // run during a load.
            if (!isAdded() || currentCpuStatus == null) {
                return;
            }

            // Only type 1 events act, and only when the current reading is valid.
            if(temperatureChangedEvent.type == 1) {
                TemperatureBean temperature = currentCpuStatus.getTemperature();
                if (!TemperatureState.isTemperatureValid(temperature)) {
                    return;
                }
                temperature.normalize();
                // The normalized value minus 2 is saved as a Celsius reading; for example, 45
                // becomes 43. The CPU row is then rebuilt from CpuManager and redrawn.
                int decreasedTem = temperature.getValue() - 2;
                CpuManager.getInstance().setTemperature(new TemperatureBean(decreasedTem, TemperatureUnit.Celsius));
                CpuManager.getInstance().saveTemperature();
                updateCpuGroup();
                refreshGroups();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment's public onEventMainThread handlers, for SelectionChangedEvent
        // and AppRemovedEvent, on the application bus; onDestroy unregisters them.
        BCleanApplication.getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost_running, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = (FloatTitleScrollView) findViewById(R.id.scrollViewID);
        // InfoLayout writes the selected RAM total and app count into this header.
        infoLayout = new InfoLayout(scrollView);

        // On first creation usedRamPercentage still holds 0 here, because the intent is read in
        // onActivityCreated. updateRamTextColor applies the real value later for the default
        // theme.
        scrollView.setNumberTextColor(ColorUtils.getRamColor(usedRamPercentage));

        boostButton = (CommonRoundButton) findViewById(R.id.fragment_boost_running_app_boost_button_layout);
        // Stays hidden until a load finishes and updateBoostButtonState decides to show it.
        boostButton.setVisibility(View.INVISIBLE);
        buttonAnimController = new RoundButtonAnimController(boostButton, view);
        boostButton.setText(R.string.boost_bottom_button);

        listView = (FloatingGroupExpandableListView) findViewById(R.id.fragment_boost_app_list_view);
        // Removes the default expand arrow; the groups stay expanded because group clicks are
        // consumed.
        listView.setGroupIndicator(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tipsView = findViewById(R.id.boosted_to_optimus_tips);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        listContainer = findViewById(R.id.fragment_boost_running_app_list_container);

        // Adds the shared app list footer below the rows.
        listView.addFooterView(AppListFooterFactory.createFooterView(getActivity()));

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        boostButton.setOnClickListener(this);

        // The top margin depends on whether the accessibility or root manager is available.
        adjustTopMargin();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader is created here, but the first load runs from onResume because needsRefresh
        // starts true.
        appLoader = new RunningAppLoader(getActivity());
        appLoader.setLoadCallback(loaderCallback);

        // Both groups wrap the shared lists, so refilling cpuGroups and runningApps updates them
        // in place.
        cpuGroup = new CpuGroupData(cpuGroups);
        cpuGroup.setTitle(getString(R.string.boost_groups_list_title_cpu_temperature));
        appGroup = new AppGroupData(runningApps);
        appGroup.setTitle(getString(R.string.boost_groups_list_title_running_app));

        // GroupAdapter works directly on displayGroups, and the wrapper adapts it for the floating
        // group header list.
        adapter = new GroupAdapter(displayGroups, getActivity());
        final WrapperExpandableListAdapter floatingAdapter = new WrapperExpandableListAdapter(adapter);
        listView.setAdapter(floatingAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Group clicks are consumed so the groups cannot be collapsed.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Reads the intent before updateRamTextColor, which colors by usedRamPercentage.
        // selectedApps is still empty, so the header starts at zero.
        readIntentExtras(getActivity().getIntent());
        infoLayout.updateRamSize(false);
        updateRamTextColor();
        // May post an ad entrance event, depending on the ad configuration.
        prepareAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent may carry a new RAM percentage. Only the color is refreshed here, not the
        // app list.
        super.onNewIntent(intent);
        readIntentExtras(intent);
        updateRamTextColor();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending synthetic tap so it cannot fire while the screen is paused.
        BCleanApplication.removeCallbacks(checkBoostRunnable);
    }

    /**
     * Taps the boost button through simulateClick. updateBoostButtonState schedules it one second
     * after a non-empty selection, and onPause and onBoostClick cancel it.
     */
    private Runnable checkBoostRunnable = new Runnable() {
        @Override
        public void run() {
            simulateClick(boostButton);
        }
    };

    // Dispatches a touch down at the centre of the view and, 300 ms later, a touch up.
    private void simulateClick(final View view) {
        // The down event is posted to run after the current call returns. Each event recomputes
        // the view's centre from getX, getY and half its size.
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                long downTime = System.currentTimeMillis();
                long eventTime = System.currentTimeMillis();
                float x = view.getX() + view.getWidth() / 2f;
                float y = view.getY() + view.getHeight() / 2f;
                MotionEvent motionDown = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
                view.dispatchTouchEvent(motionDown);
            }
        });
        // The up event follows 300 ms later and completes the press, which the button handles as a
        // click.
        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                long downTime = System.currentTimeMillis();
                long eventTime = System.currentTimeMillis();
                float x = view.getX() + view.getWidth() / 2f;
                float y = view.getY() + view.getHeight() / 2f;
                MotionEvent motionUp = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(motionUp);
            }
        }, 300);
    }

    private void updateRamTextColor(){
		// Only the default theme is recolored by RAM usage; other themes keep their own text
		// colors.
		String currentThemeName = DataManager.getInstance().getThemeConfig().getThemeName();

		final boolean isDefaultTheme = ThemeConstants.DEFAULT_THEME.equals(currentThemeName);
		if(isDefaultTheme){
			int color = ColorUtils.getRamColor(usedRamPercentage);
			scrollView.getTextViewNumber().setTextColor(color);
			scrollView.getTextViewUnit().setTextColor(color);
		}
    }
    
    private void readIntentExtras(Intent intent) {
        // A missing extra gives 0f.
        usedRamPercentage = intent.getFloatExtra("extra_key_in_used_ram_percentage", 0f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the accessibility boost service as not working each time this screen starts.
        BoostAccessibilityService.setWorking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off AccessibilityStateHelper before any reload or retry below.
        AccessibilityStateHelper.setEnabled(false);
        if (needsRefresh) {
            // The flag is cleared before loading, so events that arrive during the load can still
            // request a reload on a later resume.
            needsRefresh = false;
            loadRunningApps();
        }

        // Retries the boost after the user returns from the accessibility guide. If the service is
        // still off, the flag is cleared and nothing else happens.
        if (pendingAccessibilityBoost) {
            AccessibilityBoostManager manager = AccessibilityBoostManager.getInstance();
            if(manager.isServiceEnabled()) {
                onBoostClick();
            }
        }
        pendingAccessibilityBoost = false;
    }

    public void onEventMainThread(SelectionChangedEvent selectionChangedEvent) {
        // Ignores events this fragment posted itself after a whitelist change, since it has
        // already re-sorted. Events from elsewhere mark the list stale.
        if (!this.equals(selectionChangedEvent.source)){
            needsRefresh = true;
        }
    }

    private final EventSubscriber<AppListChangedEvent> appListSubscriber = new EventSubscriber<AppListChangedEvent>() {
        @Override
        public void onEventMainThread(AppListChangedEvent appListChangedEvent) {
            if (isAdded()) {
                needsRefresh = true;
            }
        }
    };

    private final EventSubscriber<WhitelistChangedEvent> whitelistSubscriber = new EventSubscriber<WhitelistChangedEvent>() {
        @Override
        public void onEventMainThread(WhitelistChangedEvent whitelistChangedEvent) {
            if (isAdded()) {
                needsRefresh = true;
            }
        }
    };

    private final EventSubscriber<BoostStateEvent> boostStateSubscriber = new EventSubscriber<BoostStateEvent>() {

        @Override
        public void onEventMainThread(BoostStateEvent boostStateEvent) {
            if (isAdded()) {
                finish();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These subscribers are registered from attach until onDetach calls unregisterAll.
        eventBus.register(appListSubscriber,
                   whitelistSubscriber,
                   boostStateSubscriber,
                   cpuRefreshSubscriber,
                   cpuLagSubscriber,
                   cpuStateSubscriber,
                   temperatureSubscriber,
                   enableSuperSubscriber);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        eventBus.unregisterAll();
        BoostAccessibilityService.setWorking(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BCleanApplication.getEventBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the boost button is handled.
        if (v.equals(boostButton)) {
            onBoostClick();
        }
    }

    private final RunningAppLoader.LoadCallback loaderCallback = new RunningAppLoader.LoadCallback() {
        @Override
        public void onLoaded(List<RunningAppInfo> allApps, List<RunningAppInfo> checkedApps) {
            // Drops results that arrive after detach, since the views and getString calls below
            // need the fragment attached.
            if(!isAdded()) return;
            // The CPU row is rebuilt on every load, before the app lists are refilled.
            updateCpuGroup();
            runningApps.clear();
            BoostRunningFragment.this.checkedApps.clear();
            checkedPackages.clear();
            checkedStates.clear();

            // With BoostSettings enabled, at most getMaxAppCount apps are listed; otherwise all of
            // them. The loop also stops at the end of the list. For example, a limit of 8 with 20
            // apps keeps the first 8 in loader order, and with 5 apps keeps all 5.
            final int numOfApps = BoostSettings.isEnabled() ? BoostSettings.getMaxAppCount() : allApps.size();
            for (int i = 0; i < numOfApps && i <= allApps.size() -1; i++) {
                final RunningAppInfo appInfo = allApps.get(i);
                runningApps.add(appInfo);
            }

            // Every listed app starts unchecked; the next loop then marks the loader's checked
            // apps.
            for (RunningAppInfo app : runningApps) {
                checkedStates.put(app.packageName, false);
            }

            // This walks the loader's checked list, not runningApps, so a checked app beyond the
            // cap gets an entry here. It never reaches selectedApps, because updateCheckedApps
            // builds that from runningApps only.
            for (RunningAppInfo app : checkedApps) {
                checkedStates.put(app.packageName, true);
                checkedPackages.add(app.packageName);
                BoostRunningFragment.this.checkedApps.add(app);
            }

            // Order matters: sort and rebuild the groups before showing the list.
            // refreshState(true) then rebuilds selectedApps, updates the button and animates the
            // RAM total up from zero.
            progressWheel.stopSpinning();
            BoostRunningFragment.this.sortAndRefresh();
            listView.setVisibility(View.VISIBLE);
            refreshState(true);
        }
    };

    private void loadRunningApps() {
        // A load already in progress is not restarted.
        if(appLoader.isLoading()) return;
        listView.setVisibility(View.INVISIBLE);
        progressWheel.startSpinning();
        appLoader.load();
        // This runs while loading, so it hides the button and tips and returns before touching the
        // enabled state.
        updateBoostButtonState();
        Logger.debug("boostrunning", "loadRunningAppData");
    }

    private void updateCpuGroup() {
        // cpuGroups is the list that cpuGroup wraps, so this single new CpuIssueData replaces the
        // old child.
        CpuIssueData cpuIssueData = buildCpuGroup();
        cpuGroups.clear();
        cpuGroups.add(cpuIssueData);
        // The group title and the statistics event both depend on whether lag was detected.
        if (cpuIssueData.isLagDetected()) {
            cpuGroup.setTitle(getString(R.string.boost_groups_list_title_lag_detected));
            StatisticsEvent event = StatisticsEvent.create();
            event.eventName = "cpu_cat_show";
            StatisticsReporter.report(event);
        } else {
            cpuGroup.setTitle(getString(R.string.boost_groups_list_title_cpu_temperature));
            TemperatureBean temperatureBean = cpuIssueData.getTemperature();
            temperatureBean.normalize();
            // The score sent with cpu_mem_show is computed from the problem type, the normalized
            // temperature and the cooled flag.
            int score = CpuScoreCalculator.calculate(cpuIssueData.getProblemType(), temperatureBean.getValue(), cpuIssueData.isCooled());
            StatisticsEvent event = StatisticsEvent.create();
            event.eventName = "cpu_mem_show";
            event.value = String.valueOf(score);
            StatisticsReporter.report(event);
        }
    }

    private void updateBoostButtonState() {
        Logger.debug("boostrunning", "checkUpdateBoostButtonState:" + appLoader.isLoading());

        // While loading, the button and tips are hidden and the enabled state is left as it is.
        if (appLoader.isLoading()) {
            buttonAnimController.hideButton(true);
            tipsView.setVisibility(View.INVISIBLE);
            return;
        } else {
            // After loading, an empty list shows the tips view in place of the button.
            if (runningApps.size() > 0) {
                buttonAnimController.showButton(true);
                tipsView.setVisibility(View.INVISIBLE);
            } else {
                buttonAnimController.hideButton(true);
                tipsView.setVisibility(View.VISIBLE);
            }
        }

        // The button is enabled only when something is selected. When enabled, the one-second
        // synthetic tap is also scheduled.
        boolean enabled = !selectedApps.isEmpty();
        boostButton.setEnabled(enabled);
        if (enabled && !"vivo".equals("huawei")) {
            BCleanApplication.postDelayed(checkBoostRunnable, 1000);
        }
    }

    private CpuIssueData buildCpuGroup() {
        // Runs checkCpuState before reading getCpuStatus. The bean it reads is also kept in
        // currentCpuStatus for the temperature subscriber.
        CpuManager.getInstance().checkCpuState();
        final CpuStatusBean cpuStatus = CpuManager.getInstance().getCpuStatus();
        currentCpuStatus = cpuStatus;
        final CpuProblemType problemType = cpuStatus.getProblemType();
        final TemperatureBean temperatureBean = cpuStatus.getTemperature();
        final boolean isCooledDown = CpuManager.getInstance().isCooled();

        // Without lag, or with lag and an empty process list, the issue carries pid 0 and a null
        // package. With lag, the first process in the list is taken as the lag app.
        int lagAppPid = 0;
        String lagAppPackageName = null;
        if (cpuStatus.isLagDetected()) {
            final List<CpuProcessBean> lastCpuProcessList = cpuStatus.getProcesses();
            if (lastCpuProcessList.size() > 0) {
                final CpuProcessBean lastCpuProcessBean = lastCpuProcessList.get(0);
                lagAppPackageName = lastCpuProcessBean.getPackageName();
                lagAppPid = lastCpuProcessBean.getPid();
            }
        }
        return new CpuIssueData(problemType, temperatureBean, lagAppPackageName, lagAppPid, isCooledDown);
    }

    private void refreshGroups() {
        // Only a group that is newly added gets expanded: the CPU group at index 0 and the app
        // group at the end. An empty group is removed.
        if(cpuGroup.getChildCount() == 0){
            displayGroups.remove(cpuGroup);
        } else {
            if(!displayGroups.contains(cpuGroup)){
                displayGroups.add(0, cpuGroup);
                listView.expandGroup(0);
            }
        }

        if(appGroup.getChildCount() == 0){
            displayGroups.remove(appGroup);
        } else {
            if(!displayGroups.contains(appGroup)){
                displayGroups.add(appGroup);
                listView.expandGroup(displayGroups.size()-1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onBoostClick() {
        // Cancels the scheduled synthetic tap so that a manual tap and the timer do not both start
        // a boost.
        BCleanApplication.removeCallbacks(checkBoostRunnable);

        final AccessibilityOrRootManager accessibilityOrRootManager = DataManager.getInstance().getAccessibilityOrRootManager();
        // When the accessibility or root manager is available, the boost proceeds at once if
        // permission is held or was requested before. Otherwise it requests permission and
        // proceeds whatever the result.
        if(accessibilityOrRootManager.isAvailable()) {
            if (accessibilityOrRootManager.hasPermission() || accessibilityOrRootManager.isPermissionRequested()) {
                startBoostDoneActivity();
                return;
            }
            AccessibilityOrRootManager.sEntrance = 1;
            accessibilityOrRootManager.requestPermission(false, new AccessibilityOrRootManager.ManagerCallback() {
                @Override
                public void onResult(boolean permissionGranted) {
                    startBoostDoneActivity();
                }
            });
            
        } else if(AccessibilityBoostManager.isSupported()){
            final AccessibilityBoostManager accessibilityBoostManager = AccessibilityBoostManager.getInstance();
            if (accessibilityBoostManager.isServiceEnabled() || accessibilityBoostManager.isGuideIgnored()) {
                startBoostDoneActivity();
            } else {
                startAccessibilityBoost(accessibilityBoostManager);
            }
        } else {
            // Neither path applies, so the boost starts directly.
            startBoostDoneActivity();
        }
    }

    private void startAccessibilityBoost(AccessibilityBoostManager accessibilityBoostManager) {
        // Sets the static guide type and entrance before opening AccessibilityGuideFragment.
        AccessibilityBoostManager.sGuideType = 1;
        AccessibilityBoostManager.sEntrance = 1;
        accessibilityBoostManager.setGuiding(true);
        startFragment(AccessibilityGuideFragment.class, null);

        // onResume checks this when the user comes back from the guide.
        pendingAccessibilityBoost = true;
    }

    private void startBoostDoneActivity() {
        // This is reached from callbacks and events that may arrive after detach, when getActivity
        // can be null and the intents below could not be built.
        if (!isAdded()) {
            return;
        }
        
        Intent intent = null;
        final BoostManager boostManager = BoostManager.getInstance();

        boostManager.setEntrance(1);
        boostManager.prepare();
        // A copy of selectedApps is stored, so later edits to the field do not change the list
        // handed to the boost.
        KeyValueStore.put("key_to_boost_running_apps", new ArrayList<RunningAppInfo>(selectedApps));
        // Mode 2 opens AccessibilityBoostAidActivity, mode 1 opens NormalBoostDoneActivity, and
        // any other value opens RootBoostingActivity. Modes other than 2 also load the function
        // ad, and modes other than 1 record the root state.
        if(boostManager.getBoostMode() == 2){
            intent = new Intent(getActivity(), AccessibilityBoostAidActivity.class);
            BoostReporter.getInstance().setRootState(RootAccessHelper.getInstance(BCleanApplication.getAppContext()).checkRoot(false));
        } else if(boostManager.getBoostMode() == 1) {
            intent = new Intent(getActivity(), NormalBoostDoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FunctionAdManager.getInstance().loadAd(getActivity(), 2);
        } else {
            FunctionAdManager.getInstance().loadAd(getActivity(), 2);
            intent = new Intent(getActivity(), RootBoostingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BoostReporter.getInstance().setRootState(RootAccessHelper.getInstance(BCleanApplication.getAppContext()).checkRoot(false));
        }

        // After the start, the boost is marked begun, statistics are sent, two events are posted,
        // the ad manager is told, and this fragment finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        boostManager.onBoostStart();
        reportCleanStatistics();

        BCleanApplication.postEvent(new AdLoadedEvent());

        BCleanApplication.postEvent(new BoostFinishedEvent());

        AdManager.getInstance().onFunctionEnter(2);

        finish();
    }

    private void reportCleanStatistics() {
        // Collects the packages the loader pre-checked that are not in the final selection. For
        // example, with A, B and C pre-checked and only A and C still selected, this gives [B] and
        // reports run_clean_undef with that list. With none deselected it reports run_clean_def.
        // Apps the user added do not count.
        final List<String> uncheckedPackages = new ArrayList<String>();
        for(String checkedPackage : checkedPackages) {
            boolean found = false;

            for(RunningAppInfo appInfo : selectedApps) {
                if(checkedPackage.equals(appInfo.packageName)) {
                    found = true;
                    break;
                }
            }

            if(!found) {
                uncheckedPackages.add(checkedPackage);
            }
        }

        // Boost mode 2 maps to function type 2, mode 3 to 1, and any other mode to 3.
        int functionType = 3;
        switch (BoostManager.getInstance().getBoostMode()){
            case 2:
                functionType = 2;
                break;
            case 3:
                functionType = 1;
                break;
        }

        if(uncheckedPackages.size() > 0) {
            StatisticsReporter.report("run_clean_undef", uncheckedPackages, functionType);
        } else {
            StatisticsReporter.report("run_clean_def", functionType);
        }
    }

    private void updateCheckedApps() {
        // Rebuilt in runningApps order, so after a sort selectedApps follows the sorted order too.
        selectedApps.clear();
        for (RunningAppInfo app : runningApps) {
            if (isAppChecked(app)) {
                selectedApps.add(app);
            }
        }
    }

    private void adjustTopMargin() {
        int margin = 0;
        AccessibilityOrRootManager accessibilityOrRootManager = DataManager.getInstance().getAccessibilityOrRootManager();
        if (accessibilityOrRootManager.isAvailable()) {
            // The title-and-tab offset is used when the accessibility or root manager is
            // available; otherwise the plain title height is used.
            margin = getResources().getDimensionPixelOffset(R.dimen.common_title_and_tab_height);
        } else {
            margin = getResources().getDimensionPixelOffset(R.dimen.common_title_height);
        }
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
		layoutParams.topMargin = margin;
		listContainer.setLayoutParams(layoutParams);
    }

    private void sortAndRefresh() {
        // Sorting before refreshGroups means the redrawn rows follow appComparator's order.
        if(!runningApps.isEmpty()) {
            Collections.sort(runningApps, appComparator);
        }
        refreshGroups();
    }

    // 列表排序,先按白名单,后按消耗内存大小,适用runningAppList
    private final Comparator<RunningAppInfo> appComparator = new Comparator<RunningAppInfo>() {

        @Override
        public int compare(RunningAppInfo a, RunningAppInfo b) {
            return compareByPriority(a, b);
        }

        // Whitelisted apps get 10 points, and the app with more memory gets 1 more. The result is
        // scoreB - scoreA, so whitelisted apps sort first, and within each group larger memory comes
        // first. Example: a whitelisted with 50 MB, b not with 100 MB gives scoreA = 10, scoreB = 1,
        // result -9, so a comes first. Equal memory and equal whitelist state gives 0.
        public int compareByPriority(RunningAppInfo a, RunningAppInfo b) {
            int scoreA = 0;
            int scoreB = 0;

            if (BoostManager.getInstance().isInWhitelist(a)) {
                scoreA += 10;
            }
            if (BoostManager.getInstance().isInWhitelist(b)) {
                scoreB += 10;
            }

            if (b.memorySize - a.memorySize > 0) {
                scoreB += 1;
            }
            if (b.memorySize - a.memorySize < 0) {
                scoreA += 1;
            }
            return scoreB - scoreA;
        }
    };

    private void refreshState(boolean animation) {
        // Returns when detached. Otherwise it rebuilds selectedApps first, because both the button
        // state and the RAM total read it.
        if(!isAdded()) return;
        updateCheckedApps();
        updateBoostButtonState();
        Logger.debug("boostrunning", "updateCheckStatus");
        infoLayout.updateRamSize(animation);
    }

    private boolean isAppChecked(RunningAppInfo app) {
        // SimpleArrayMap returns null for an unknown package, which is read as unchecked.
        Boolean checked = checkedStates.get(app.packageName);
        return checked != null ? checked : false;
    }

    public void onEventMainThread(AppRemovedEvent event) {
        // Removes the package from the list and the selection, re-sorts, redraws and updates the
        // RAM total without animation. checkedStates keeps its entry for the package.
        final String packageName = event.getPackageName();
        removeAppFromList(runningApps, packageName);
        removeAppFromList(selectedApps, packageName);
        sortAndRefresh();
        infoLayout.updateRamSize(false);
    }

    private void removeAppFromList(final List<RunningAppInfo> list, final String packageName) {
        // Stops after the first match, so only one entry per package is removed.
        for (Iterator<RunningAppInfo> it = list.iterator(); it.hasNext();) {
            final RunningAppInfo app = it.next();
            if (app.packageName.equals(packageName)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Group header row that shows the group's title.
     */
    private class TitleHolder extends BaseAdView {

        private TextView titleText;

        public TitleHolder(ViewGroup parent) {
            setContentView(getActivity().getLayoutInflater().inflate(
                    R.layout.fragment_boost_groups_list_item_view_level_0, parent, false));
            titleText = (TextView) findViewById(R.id.boost_group_list_title_tv);
        }

        void bind(GroupData<?> group, int groupPosition) {
            titleText.setText(group.getTitle());
        }
    }

    /**
     * Adapter over displayGroups: one header per group, with the child row kind chosen by the
     * group's class.
     */
    private class GroupAdapter extends BaseListAdapter<GroupData<?>> {

        private final SparseIntArray childTypes = new SparseIntArray();

        public GroupAdapter(List<GroupData<?>> groups, Context context) {
            super(groups, context);
        }

        /**
         * Reuses a recycled header through the holder stored in its tag, and creates one only when
         * nothing is recycled.
         */
        @Override
        public View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TitleHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new TitleHolder(parent);
                view = holder.getContentView();
                view.setTag(holder);
            } else {
                holder = (TitleHolder) view.getTag();
            }
            holder.bind(getGroupData(groupPosition), groupPosition);
            return view;
        }

        @Override
        public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final GroupData<?> groupDataBean = getGroupData(groupPosition);

            if (groupDataBean instanceof AppGroupData) {
                View view = convertView;
                AppItemHolder holder = null;
                // A recycled view may come from the other group's rows, so the class of the tag's
                // holder is checked before reuse.
                if (view == null || !(view.getTag() instanceof AppItemHolder)) {
                    holder = new AppItemHolder(parent);
                    view = holder.getContentView();
                    view.setTag(holder);
                } else {
                    holder = (AppItemHolder) view.getTag();
                }
                // The sibling count lets the row pick corner shapes that fit its position.
                holder.bind((RunningAppInfo) getChild(groupPosition, childPosition), groupPosition, childPosition, groupDataBean.getChildCount());
                return view;
            } else if(groupDataBean instanceof CpuGroupData) {
                View view = convertView;
                CpuGroupHolder holder = null;
                if (view == null || !(view.getTag() instanceof CpuGroupHolder)) {
                    holder = new CpuGroupHolder(parent);
                    view = holder.getContentView();
                    view.setTag(holder);
                } else {
                    holder = (CpuGroupHolder) view.getTag();
                }
                holder.bind((CpuIssueData) getChild(groupPosition, childPosition), groupPosition, childPosition);
                return view;
            } else {
                // Only app and CPU groups are supported; any other group class throws.
                throw new IllegalStateException("new type of GroupsDataBean?");
            }

        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // The child view type is the group's type, so rows are recycled within matching types.
            return getGroupData(groupPosition).getType();
        }

        @Override
        public int getChildTypeCount() {
            // Counts the distinct group types among the current groups, using the type as key so
            // repeats collapse. For example, a CPU group and an app group of different types give
            // 2, and the app group alone gives 1.
            childTypes.clear();
            for (int count = getGroupCount(), i = 0; i < count; i++) {
                final GroupData<?> group = getGroupData(i);
                childTypes.put(group.getType(), group.getType());
            }

            return childTypes.size();
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            // Child ids set the top bit, put the group id's low 31 bits in bits 32 to 62, and OR
            // in the child id. For example, group 1 with child 2 gives 0x8000000100000002, while
            // group 1's own id is 0x0000000100000000. Group ids keep bit 63 clear, so they never
            // equal a child id.
            return 0x8000000000000000L | (groupId & 0x7FFFFFFF) << 32 | (childId & 0xFFFFFFFF);
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return (groupId & 0x7FFFFFFF) << 32;
        }
    }

    // appItem viewHolder
    private class AppItemHolder extends BaseAdView implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnLongClickListener {
        // children attributes
        int childPosition;
        /**
         * The row's current app. Every listener reads it, so bind must set it before anything that
         * can fire them.
         */
        RunningAppInfo app;
        private View background, foreground;
        private ImageView icon;
        private TextView name;
        private TextView caption;
        private CheckBox checkBox;
        private TextView ramSize, ramUnit;

        public AppItemHolder(ViewGroup parent) {
            setContentView(getActivity().getLayoutInflater().inflate(
                    R.layout.fragment_boost_running_list_item, parent, false));
            background = findViewById(R.id.boost_running_list_item_bg);
            foreground = findViewById(R.id.boost_running_list_item_foreground);
            icon = (ImageView) findViewById(R.id.boost_running_list_item_icon);
            name = (TextView) findViewById(R.id.boost_running_list_item_app_name);
            caption = (TextView) findViewById(R.id.boost_running_list_item_app_caption);
            caption.setVisibility(View.GONE);
            checkBox = (CheckBox) findViewById(R.id.boost_running_list_item_checkbox);
            ramSize = (TextView) findViewById(R.id.boost_running_list_item_ram_size);
            ramUnit = (TextView) findViewById(R.id.boost_running_list_item_ram_unit);
            // The holder is stored on its own content view so createChildView can find it when the
            // view is recycled.
            getContentView().setTag(this);
            getContentView().setOnClickListener(this);
            getContentView().setOnLongClickListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        void bind(RunningAppInfo appInfo, int groupPosition, int childPosition, int siblingCount) {
            // The corner shape follows the row's position: a lone row is rounded all round, the
            // first row on top, the last at the bottom, and the rest are square. For example, with
            // 3 rows, row 0 is top, row 1 middle and row 2 bottom.
            if (siblingCount == 1) {
                background.setBackgroundResource(R.drawable.common_list_item_round_rect_selector);
            } else if (childPosition == 0) {
                background.setBackgroundResource(R.drawable.common_list_item_round_rect_top_selector);
            } else if (childPosition == siblingCount - 1) {
                background.setBackgroundResource(R.drawable.common_list_item_round_rect_bottom_selector);
            } else {
                background.setBackgroundResource(R.drawable.common_list_item_white_selector);
            }
            this.childPosition = childPosition;
            app = appInfo;
            boolean isWhiteItem = BoostManager.getInstance().isInWhitelist(app);

            if (siblingCount == 1) {
                foreground.setBackgroundResource(R.drawable.common_list_item_round_rect_normal);
            } else if (childPosition == 0) {
                foreground.setBackgroundResource(R.drawable.common_list_item_round_rect_top_normal);
            } else if (childPosition == siblingCount - 1) {
                foreground.setBackgroundResource(R.drawable.common_list_item_round_rect_bottom_normal);
            } else {
                foreground.setBackgroundResource(R.drawable.common_shape_rectangle_gray_white);
            }

            // The cast needs each foreground drawable chosen above to be a GradientDrawable.
            // Whitelisted apps get a transparent fill; others get a fixed color.
            GradientDrawable foregroundDrawable = (GradientDrawable)foreground.getBackground();
            foregroundDrawable.setColor(isWhiteItem ? Color.TRANSPARENT:0x10000000);

            name.setText(appInfo.appName);
            // app is set before this call because setChecked fires onCheckedChanged when the state
            // differs, and that writes checkedStates for app and refreshes.
            checkBox.setChecked(isAppChecked(app));

            // The row formats memorySize directly, while InfoLayout multiplies it by 1024 and uses
            // formatSize.
            FileSizeFormatter.FormattedSize size = FileSizeFormatter.format(app.memorySize);
            ramSize.setText(String.valueOf(size.size));
            ramUnit.setText(size.unit.toString());
            ImageLoader.getInstance().loadIcon(appInfo.packageName, icon);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Every change, whether from the user, from bind or from the dialog, stores the state
            // and calls refreshState(false). That rebuilds selectedApps and updates the button and
            // the RAM total without animation.
            checkedStates.put(app.packageName, isChecked);
            if(isChecked){
                buttonView.setButtonDrawable(R.drawable.common_select_all);
            } else {
                buttonView.setButtonDrawable(R.drawable.common_select_empty);
            }
            refreshState(false);
        }

        @Override
        public void onClick(final View v) {
            // Ignores taps within 500 ms of the last accepted one; only accepted taps update the
            // tag. For example, taps at 1000, 1300 and 1600 ms open the dialog at 1000 and 1600,
            // because 1600 is measured against 1000.
            long curr = SystemClock.elapsedRealtime();
            final Long tag = (Long)v.getTag(R.id.component_click_time);
            if( null != tag && (curr - tag) < 500 ) {
                return;
            }
            v.setTag(R.id.component_click_time, curr);
            showActionDialog();
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true so the long press is consumed.
            showActionDialog();
            return true;
        }

        private void showActionDialog(){
            StatisticsReporter.report("run_ dia_box");
            final BoostConfirmDialog dialog = createActionDialog(app);
            dialog.setListener(new BoostConfirmDialog.BoostConfirmListener() {

                @Override
                public void onDetail() {
                    // show app detail
                    AppManagerHelper.showAppDetails(getActivity(), app.packageName);
                }

                @Override
                public void onConfirm(boolean isChecked) {
                    // Only a confirmed dialog with its box checked toggles the whitelist;
                    // otherwise nothing changes.
                    if (isChecked) {
                        final WhitelistManager whitelistManager = DataManager.getInstance().getWhitelistManager();
                        if (whitelistManager.isInWhitelist(app.packageName)) {
                            StatisticsReporter.report("run_ dia_rem");
                            StatisticsReporter.report("oth_wl_del", "1", app.packageName);
                            whitelistManager.removeFromWhitelist(app.packageName);
                        } else {
                            StatisticsReporter.report("run_ dia_add");
                            StatisticsReporter.report("oth_wl_add", "1", app.packageName);
                            whitelistManager.addToWhitelist(app.packageName);
                            AdWhitelistHelper.markUsed(getActivity().getApplicationContext(), "key_whitelist_dialog_used");
                        }
                        // Reads the flag back from the manager after the toggle. A whitelisted app
                        // gets unchecked and a removed one checked. setChecked then fires
                        // onCheckedChanged, which updates checkedStates and the selection.
                        app.isWhitelisted = whitelistManager.isInWhitelist(app.packageName);
                        boolean isWhiteItem = app.isWhitelisted;
                        checkBox.setChecked(!isWhiteItem);
                        // The foreground color is chosen by the row's parity and its whitelist
                        // state.
                        foreground.setBackgroundColor(childPosition % 2 == 0 ? (isWhiteItem ? 0x80FFFFFF : Color.TRANSPARENT)
                            : (isWhiteItem ? -com.sdspeed.cleaner.R.id.aun : Color.TRANSPARENT));

                        // Re-sorts because whitelist state is part of the sort order, then tells
                        // other screens. The event names this fragment, so its own handler ignores
                        // it.
                        sortAndRefresh();
                        BCleanApplication.getEventBus().post(new SelectionChangedEvent(isWhiteItem, BoostRunningFragment.this));
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

        private BoostConfirmDialog createActionDialog(RunningAppInfo app) {
            return new BoostConfirmDialog(getActivity(), app);
        }

    }

    //cpuGroup ViewHolder
    private class CpuGroupHolder extends BaseAdView implements View.OnClickListener {
        private ImageView icon, appIcon;
        private TextView issueText, appText, fixText;
        /**
         * Set by bind and read by onClick for the report type.
         */
        private CpuIssueData issue;
        private View appLayout;

        public CpuGroupHolder(ViewGroup parent) {
            setContentView(getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.fragment_boost_groups_list_item_view_level_1_cpu, parent,
                            false));
            icon = (ImageView) findViewById(R.id.boost_group_list_icon);
            // Tints the group icon with the main text color.
            icon.setColorFilter(ContextCompat.getColor(BoostRunningFragment.this.getContext(), R.color.text_main_color));
            issueText = (TextView) findViewById(R.id.boost_list_group_issue_tv);
            appIcon = (ImageView) findViewById(R.id.boost_group_list_issue_app_icon);
            appText = (TextView) findViewById(R.id.boost_group_list_issue_app_text);
            fixText = (TextView) findViewById(R.id.boost_list_group_fix_tv);
            appLayout = findViewById(R.id.boost_group_list_issue_app_layout);

            // Both the whole row and the fix text open the CPU cooler.
            getContentView().setOnClickListener(this);
            fixText.setOnClickListener(this);
        }

        void bind(CpuIssueData cpuIssue, int groupPosition, int childPosition) {
            this.issue = cpuIssue;
            // The issue text is shown only when the data has an issue.
            if(cpuIssue.hasIssue()) {
                issueText.setVisibility(View.VISIBLE);
                issueText.setText(cpuIssue.getIssueText());
            } else {
                issueText.setVisibility(View.GONE);
            }

            // With a lag app, its icon and name are shown and the action reads as fix. Without
            // one, the description fills the app text, the icon is hidden and the action reads as
            // check.
            if(cpuIssue.hasLagApp()) {
                appLayout.setVisibility(View.VISIBLE);
                appIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadIcon(cpuIssue.getLagAppPackageName(), appIcon);
                cpuIssue.bindLagAppName(getActivity(), appText);
                fixText.setText(getString(R.string.cpu_fix));
            } else {
                appIcon.setVisibility(View.GONE);
                appText.setText(cpuIssue.getDescription(getActivity()));
                fixText.setText(getString(R.string.cpu_check));
            }
        }

        @Override
        public void onClick(View v) {
            // Records the click under the bound issue's report type before launching.
            ClickStatistics.getInstance().recordClick(issue.getReportType());
            CpuCoolerLauncher.start(getActivity());
        }
    }

    private boolean isAbTestGroupB() {

        // True only for users in test group b.
        if (ABTest.getInstance().isTestUser("b")) {
            return true;
        }
        return false;
    }

    private void prepareAd(){
        // Does nothing while an ad UI is showing.
        if(AdUiHelper.getInstance(getActivity()).isShowing()){
            return;
        }

        // isLocalAdEnabled returns false, so the remote position config decides. With no saved
        // config nothing happens; only position "3" with no ad loading posts the entrance event.
        if (isLocalAdEnabled()) {
            if (isAbTestGroupB() && AdManager.sAdLoading == false) {
                BCleanApplication.postEvent(new AdEntranceEvent(2, 1));
                Logger.log("BCleanAdAdapter", "[boost] prepare ad");
            }
        } else {
            AdPositionConfig config = AdPositionConfig
                    .load(getActivity(), "key_remote_control_boost_ad_position");
            if (config == null) {
                return;
            }
            if("3".equals(config.getPosition()) && AdManager.sAdLoading == false){
                BCleanApplication.postEvent(new AdEntranceEvent(2, 1));
                Logger.log("BCleanAdAdapter", "[boost] prepare ad");
            }
        }
    }

    public boolean isLocalAdEnabled() {
        return false;
    }

    /**
     * Wraps the header scroll view and implements AnimatorObject, so ObjectAnimator can drive its
     * ramSize property.
     */
    private class InfoLayout extends BaseAdView implements AnimatorObject {

        public InfoLayout(View main) {
            setContentView(main);
        }

        void updateRamSize(boolean needAnimate){
            // 顶部一定是显示内存数据
            long totalSize = 0;
            // Sums the positive memory sizes of the selection, each multiplied by 1024 because
            // setRamSize takes bytes. For example, 2048 and 1024 give 3072 × 1024 = 3,145,728.
            // Zero or negative sizes add nothing, and an empty selection shows zero.
            for (RunningAppInfo app : selectedApps) {
                if (app.memorySize > 0) {
                    totalSize += app.memorySize * 1024;
                }
            }

            if (needAnimate) {
                animateRamSize(totalSize);
            } else {
                setRamSize(totalSize);
            }
        }

        /**
         * Public with a Long parameter because ObjectAnimator looks up setRamSize from the
         * property name "ramSize" and passes the boxed values from LongEvaluator; renaming it
         * breaks the animation. It also refreshes the selected-count line.
         */
        public void setRamSize(Long sizeWithByte) {
            final FileSizeFormatter.FormattedSize info = FileSizeFormatter.formatSize(sizeWithByte);
            scrollView.setNumberText(String.valueOf(info.size));
            scrollView.setUnitText(info.unit.toString());
            scrollView.setSecondaryText(getString(R.string.boost_running_apps_custom, selectedApps.size()));
        }

        private void animateRamSize(long newSize) {
            // Animates from 0 to the new total over 600 ms, slowing near the end. Each frame calls
            // setRamSize.
            final ObjectAnimator animator = ObjectAnimator.ofObject(this, "ramSize", new LongEvaluator(), 0L, newSize);
            animator.setDuration(600);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }
}
