/*
 * Runs the page shown after a memory boost: it reports freed memory and the apps found, shows an
 * ad slot, and can hand off to an accessibility-driven boost. onViewCreated builds the cards and
 * the done animation, then registers every event subscriber; onActivityCreated loads the stored
 * running-app list and the back-to-home argument. A ContentRefreshEvent fills the cards with the
 * freed size, and showResult then switches to the empty state after a delay and creates the ad
 * controller. RunningAppsMonitor callbacks and the delayed runnable share emptyStateShown, so the
 * empty state is applied once. Back, ad close or skip, page-finish, ad-loaded and some action
 * events all end in refresh(), which starts the anim view and finishes the page.
 */
package com.solrelix.boost.function.boost.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHost;
import com.solrelix.boost.anim.AnimView;
import com.solrelix.boost.anim.BoostAnimCallback;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.common.ui.CommonTitle;
import com.solrelix.boost.event.events.AccessibilityStateEvent;
import com.solrelix.boost.event.events.BoostStartEvent;
import com.solrelix.boost.event.events.ContentRefreshEvent;
import com.solrelix.boost.event.events.PageFinishEvent;
import com.solrelix.boost.event.events.PageLeaveEvent;
import com.solrelix.boost.eventbus.EventBusHelper;
import com.solrelix.boost.eventbus.EventSubscriber;
import com.solrelix.boost.eventbus.event.ActionEvent;
import com.solrelix.boost.eventbus.event.AdClickEvent;
import com.solrelix.boost.function.boost.BoostManager;
import com.solrelix.boost.function.boost.BoostReporter;
import com.solrelix.boost.function.boost.RunningAppsMonitor;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;
import com.solrelix.boost.function.boost.accessibility.AccessibilityStateHelper;
import com.solrelix.boost.function.boost.accessibility.BoostAccessibilityService;
import com.solrelix.boost.function.boost.accessibility.cache.scene.AccessibilityCacheScene;
import com.solrelix.boost.function.boost.activity.AccessibilityBoostAidActivity;
import com.solrelix.boost.function.boost.boosting.BoostDoneAnimLayout;
import com.solrelix.boost.function.boost.boosting.BoostResultCard;
import com.solrelix.boost.function.boost.boosting.calc.BoostSizeCalculator;
import com.solrelix.boost.function.boost.boosting.card.BoostTextCard;
import com.solrelix.boost.function.boost.boosting.widget.BoostColors;
import com.solrelix.boost.function.boost.boosting.widget.BoostedSizeHolder;
import com.solrelix.boost.function.boost.event.BoostDoneEvent;
import com.solrelix.boost.function.boost.event.RunningAppsEvent;
import com.solrelix.boost.function.common.AdActionTracker;
import com.solrelix.boost.function.common.ThrottleTimer;
import com.solrelix.boost.function.common.ViewHider;
import com.solrelix.boost.function.functionad.FunctionAdController;
import com.solrelix.boost.function.functionad.event.AdCloseEvent;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.functionad.event.AdPageBackEvent;
import com.solrelix.boost.function.functionad.event.AdSkipEvent;
import com.solrelix.boost.function.functionad.event.AdTitleEvent;
import com.solrelix.boost.function.functionad.event.TitleColorEvent;
import com.solrelix.boost.function.functionad.view.AdSlotView;
import com.solrelix.boost.home.ab.config.BoostFeatureConfig;
import com.solrelix.boost.home.ab.settings.BoostSettings;
import com.solrelix.boost.manager.ProUpgradeManager;
import com.solrelix.boost.manager.RootAccessHelper;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.statistics.StatsCounter;
import com.solrelix.boost.statistics.StatsSession;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;
import com.solrelix.boost.util.file.FileSizeFormatter;
import com.solrelix.boost.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoostDoneFragment extends BaseFragment implements BoostAnimCallback, CommonTitle.OnBackListener,
        BoostResultCard.BoostResultListener, RunningAppsMonitor.RunningAppsListener {
    /**
     * Apps to boost, loaded from KeyValueStore in onActivityCreated and never null after that;
     * onCallbackIdle hands this list to BoostManager.
     */
    private List<RunningAppInfo> runningApps;
    /**
     * Set by RunningAppsEvent; startAccessibilityBoost does nothing while it is null or empty.
     */
    private List<RunningAppInfo> selectedApps;
    private BoostedSizeHolder boostedSize;
    private BoostTextCard textCard;
    private BoostResultCard resultCard;
    private AnimView animView;
    private AccessibilityCacheScene animScene;
    private BoostDoneAnimLayout doneAnimLayout;
    private FunctionAdController adController;
    /**
     * Set but never read in the code here.
     */
    private boolean initialized = true;
    /**
     * Set from a BoostDoneEvent; onResume uses it to resume the accessibility boost once the
     * service is on.
     */
    private boolean waitingForAccessibility = false;
    private boolean runningAppsRequested = false;
    /**
     * Guards the one-time switch to the empty state, which the delayed runnable in showResult,
     * onRunningAppsChanged and onEmptyState all attempt.
     */
    private boolean emptyStateShown = false;
    private boolean proHintShown = false;
    private boolean backToHome = false;

    /**
     * Reset in every onResume; while isTimeUp is false, hardware back and ad close/skip/extra
     * clicks are swallowed, so the page cannot be left right after it resumes.
     */
    private final ThrottleTimer throttle = new ThrottleTimer(3000L);
    /**
     * Started in onAttach and ended in onDetach with the result card's count added.
     */
    private final StatsSession statsSession = new StatsSession(1);
    /**
     * Begun in onActivityCreated, fed by boost start, ad click and onStop, and committed on the
     * first onCallbackIdle.
     */
    private final StatsCounter statsCounter = new StatsCounter();

    private final EventBusHelper eventBus = EventBusHelper.getInstance();

    private CommonTitle titleBar;

    private RunningAppsMonitor runningAppsMonitor;

    /**
     * Largest running-app count seen so far, so the card's count only grows: lists of 5, 3 then 7
     * apps show 5, keep 5, then show 7.
     */
    private int maxAppCount = 0;

    /**
     * The host is passed straight to BaseFragment; startFragment uses it to open the next page.
     */
    public BoostDoneFragment(FragmentHost host) {
        super(host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_normal_boost_done, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before it is set: only a page opened while another result is on screen skips the
        // done animation.
        boolean firstVisit = BoostSettings.isFirstVisit();
        if (!BoostSettings.isFirstVisit()) {
            BoostSettings.setFirstVisit(true);
        }
        boostedSize = new BoostedSizeHolder(getActivity());
        textCard = new BoostTextCard(getActivity());
        animScene = new AccessibilityCacheScene(getActivity());
        // The card wraps the existing done layout; its two int arguments are passed through
        // unchanged.
        resultCard = new BoostResultCard(findViewById(R.id.memory_boosting_done_layout),
                2, 11);
        titleBar = (CommonTitle) findViewById(R.id.memory_boosting_title_layout);
        doneAnimLayout = new BoostDoneAnimLayout(findViewById(R.id.boost_done_ani_layout),
                getActivity());
        // With the flag unset the done animation shows and the back sign is hidden; otherwise the
        // animation is hidden, the back sign shown and a statistics event reported.
        if (!firstVisit) {
            doneAnimLayout.setVisibility(View.VISIBLE);
            titleBar.setBackSignVisibility(false);
        } else {
            doneAnimLayout.setVisibility(View.GONE);
            titleBar.setBackSignVisibility(true);
            titleBar.updateTitle();

            StatisticsEvent2 event = new StatisticsEvent2();
            event.entry = "f000_ncjs_gnbh_cli";
            StatisticsReporter.report(event);
        }
        titleBar.setOnBackListener(this);
        titleBar.setBackGroundTransparent();
        animView = (AnimView) findViewById(R.id.memory_boosting_anim_view);
        animView.setAnimScene(animScene);

        resultCard.setVisibility(View.VISIBLE);
        resultCard.init();
        resultCard.show();
        resultCard.setOnBackListener(this);
        resultCard.setResultListener(this);
        // Only one of the two gets this fragment as its BoostAnimCallback, chosen by feature
        // config, so onCallbackIdle comes from whichever one drives the animation.
        if (BoostFeatureConfig.useAccessibilityCache()) {
            animScene.setCallback(this);
        } else {
            textCard.setCallback(this);
        }
        // All fourteen subscribers are fields initialised at construction, so none is null here;
        // they stay registered until onDestroyView.
        eventBus.register(boostDoneSubscriber, appsSubscriber, ramBoostSubscriber, pageFinishSubscriber,
                boostStartSubscriber, actionEventSubscriber, adLoadedSubscriber, titleColorSubscriber,
                adSkipSubscriber, adClickSubscriber, accessibilityStateSubscriber, adTitleSubscriber, adCloseSubscriber,
                adPageBackSubscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.setTitleName(R.string.boost_main_act_title);
        titleBar.updateTitle();
        runningAppsMonitor = new RunningAppsMonitor(getActivity());
        runningAppsMonitor.setListener(this);
        // Unchecked cast of whatever was stored under this key; startAccessibilityBoost writes a
        // copy of selectedApps under the same key.
        List<RunningAppInfo> runningApps = (List<RunningAppInfo>) KeyValueStore.get("key_to_boost_running_apps");
        // A null or empty stored list becomes a fresh empty list, so later code never has to check
        // runningApps for null.
        if (runningApps == null || runningApps.size() == 0) {
            runningApps = new ArrayList<>();
        }

        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key both leave backToHome false, so leaving the page
            // just finishes it.
            backToHome = args.getBoolean("arg_back_to_home_page", false);
        }

        this.runningApps = runningApps;
        statsCounter.begin(1);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and clears activities above it
     * instead of stacking a new one.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notification_entrance", true);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering comes before runningAppsMonitor is nulled. Until then accessibilityStateSubscriber
        // relies on its own null check.
        eventBus.unregisterAll();
        if (adController != null) {
            adController.destroy();
        }
        // Assumes onActivityCreated has run, because runningAppsMonitor is only created there.
        runningAppsMonitor.stop();
        runningAppsMonitor = null;
        if (resultCard != null) {
            resultCard.release();
        }
        // doneAnimLayout is always created in onViewCreated, so unlike the ad controller it needs
        // no null check.
        doneAnimLayout.release();
        BoostSettings.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        statsCounter.record(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the service is marked inactive again each time the page comes
        // back to the front.
        BoostAccessibilityService.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        throttle.reset();
        AccessibilityStateHelper.setEnabled(false);
        boolean accessibilityOn = AccessibilityBoostManager.getInstance().isAccessibilityEnabled();
        // Three cases: waiting with the service on clears the flag and starts the boost; waiting
        // with it off keeps waiting for the next resume; not waiting with it on finishes the page
        // through refresh.
        if (waitingForAccessibility) {
            if (accessibilityOn) {
                waitingForAccessibility = false;
                startAccessibilityBoost();
            }
        } else if (accessibilityOn) {
            refresh();
        }
    }

    @Override
    public void onBackClick() {
        AdActionTracker.trackBack(1);
        handleFinish(false);
    }

    /**
     * Only clicks from the ad side pass closeByClick true and are throttled; onBackClick passes
     * false and always leaves.
     */
    private void handleFinish(boolean closeByClick) {
        if (closeByClick && !throttle.isTimeUp()) {
            return;
        }
        if (backToHome) {
            openMainActivity();
        }
        refresh();
    }

    /**
     * Can be reached from many events in a row; each call restarts the anim view and calls finish
     * again.
     */
    @Override
    public void refresh() {
        animView.start();
        finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        statsSession.start();
    }

    @Override
    public void onDetach() {
        BCleanApplication.postEvent(new PageLeaveEvent());
        if (resultCard != null) {
            statsSession.add(resultCard.getCountForStats());
            statsSession.end();
        }
        super.onDetach();
    }

    @Override
    protected boolean onBackPressed() {
        // Back is always consumed: inside the throttle window it is ignored, afterwards it leaves
        // the page through refresh.
        if (!throttle.isTimeUp()) {
            return true;
        }
        if (backToHome) {
            openMainActivity();
        }
        refresh();
        return true;
    }

    @Override
    public void onCallbackIdle() {
        // The flag makes this one-shot, so running apps are handed over and stats committed on the
        // first idle callback only.
        if (runningAppsRequested) return;

        runningAppsRequested = true;
        BoostManager boostManager = BoostManager.getInstance();
        boostManager.prepare();
        boostManager.getRunningApps().setRunningApps(runningApps);
        statsCounter.commit();
    }

    // Shows the done state after the delay and sets up the ad slot once.
    private void showResult() {
        long size = BoostSizeCalculator.calculate();
        // With the first-visit flag set the done state shows at once; otherwise the computed value
        // is used as the post delay.
        long delay = BoostSettings.isFirstVisit() ? 0 : size;
        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable may fire after the page has left or after the monitor already
                // showed the empty state, so it checks both before touching views.
                if (emptyStateShown || getActivity() == null ||
                        getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                emptyStateShown = true;
                resultCard.showEmpty();
                doneAnimLayout.setVisibility(View.GONE);
                // The ad controller is created only here, which is why onPause and onDestroyView
                // check it for null.
                if (adController == null) {
                    adController = new FunctionAdController(getActivity(), findViewById(com.sdspeed.cleaner.R.id.an9),
                            new AdSlotView(getActivity(), 1),
                            2, false);
                }
            }
        }, delay);
        // Flushed as soon as the runnable is scheduled, not when it runs.
        BoostReporter.getInstance().flush();
    }

    @Override
    public void onRunningAppsChanged(List<RunningAppInfo> apps) {
        // A non-empty list updates the count and shows the pro hint on the first such call only;
        // an empty list shows the empty state if nothing has yet.
        if (apps.size() > 0) {
            if (apps.size() > maxAppCount) {
                maxAppCount = apps.size();
                resultCard.setCount(maxAppCount);
            }
            if (!proHintShown) {
                proHintShown = true;
                resultCard.showProHint();
                ProUpgradeManager.markShown();

                StatisticsReporter.report("lead_pro_eme", 0);
            }
        } else if (!emptyStateShown){
            emptyStateShown = true;
            resultCard.showEmpty();
        }
    }

    @Override
    public void onEmptyState() {
        if (!emptyStateShown){
            emptyStateShown = true;
            resultCard.showEmpty();
        }
    }

    private void startAccessibilityBoost() {
        // Without a selection from a RunningAppsEvent there is nothing to boost, so the call is a
        // no-op.
        if (selectedApps == null || selectedApps.size() == 0) {
            return;
        }
        BoostManager boostManager = BoostManager.getInstance();
        boostManager.prepare();
        // Stores a new ArrayList so later changes to selectedApps do not alter the stored list.
        KeyValueStore.put("key_to_boost_running_apps", new ArrayList<RunningAppInfo>(selectedApps));
        int state = boostManager.getState();
        // The aid activity is opened and the page finished only when BoostManager reports
        // STATE_DONE; in any other state nothing more happens here.
        if (state == BoostManager.STATE_DONE) {
            Intent intent = new Intent(getActivity(), AccessibilityBoostAidActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            BoostReporter.getInstance().report(RootAccessHelper.getInstance(BCleanApplication.getAppContext()).checkRoot(false));
            finish();
        }
    }

    /**
     * Number and unit are joined with no separator.
     */
    private String formatSize(long size) {
        FileSizeFormatter.FormattedSize formattedSize = FileSizeFormatter.format(size);
        return formattedSize.size + formattedSize.unit.toString();
    }

    @Override
    public void onAnimationFinished() {
    }

    private final EventSubscriber<BoostDoneEvent> boostDoneSubscriber = new EventSubscriber<BoostDoneEvent>(){
        @Override
        public void onEventMainThread(BoostDoneEvent event) {
            // Events can arrive after the fragment is detached; starting a fragment then would
            // fail, so such events are dropped.
            if (!isAdded()) {
                return;
            }
            AccessibilityBoostManager.mode = 1;
            AccessibilityBoostManager.functionId = 2;
            AccessibilityBoostManager.getInstance().setBoostRequested(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_key_is_open_by_boost_done_page", true);
            startFragment(AccessibilityBoostFragment.class, bundle);
            // Taken from the event so that onResume, on return from the accessibility page, knows
            // whether to start the boost.
            waitingForAccessibility = event.isWaitingForPermission();
        }
    };

    private final EventSubscriber<RunningAppsEvent> appsSubscriber = new EventSubscriber<RunningAppsEvent>() {
        @Override
        public void onEventMainThread(RunningAppsEvent event) {
            // Keeps the event's list by reference; startAccessibilityBoost copies it before
            // storing.
            selectedApps = event.getApps();
        }
    };

    private final EventSubscriber<ContentRefreshEvent> ramBoostSubscriber = new EventSubscriber<ContentRefreshEvent>() {
        @Override
        public void onEventMainThread(ContentRefreshEvent event) {
            long boostedRamSize = 0;
            // Freed memory is the sum of memorySize over the event's apps.
            for (RunningAppInfo runningAppInfo : event.getApps()) {
                boostedRamSize += runningAppInfo.memorySize;
            }

            // A zero sum is replaced by a random value from 50 * 1024 to 500 * 1024, since
            // nextInt(451) yields 0 to 450.
            if (boostedRamSize == 0) {
                boostedRamSize = (new Random().nextInt(451) + 50) * 1024;
                Logger.debug("random", "boostedRamSize： " + boostedRamSize);
            }
            boostedSize.setSize(boostedRamSize);
            // With the first-visit flag set the result card shows a fixed string instead of the
            // size; the text card always shows the size.
            resultCard.setText(BoostSettings.isFirstVisit() ?
                    getString(R.string.optimized_just_now) :
                    formatSize(boostedRamSize));
            // Sub-texts are set only while attached to an activity.
            if (getActivity() != null) {
                resultCard.setSubText(getActivity().getString(R.string.app_manager_freed));
            }
            textCard.setText(formatSize(boostedRamSize));
            if (getActivity() != null) {
                textCard.setSubText(getActivity().getString(R.string.app_manager_freed));
            }
            // Every refresh event reschedules showResult; emptyStateShown keeps the empty-state
            // switch from running twice.
            showResult();
        }
    };

    private final EventSubscriber<PageFinishEvent> pageFinishSubscriber = new EventSubscriber<PageFinishEvent>() {
        @Override
        public void onEventMainThread(PageFinishEvent event) {
            if (!isAdded()) {
                return;
            }
            refresh();
        }
    };

    private final EventSubscriber<BoostStartEvent> boostStartSubscriber = new EventSubscriber<BoostStartEvent>() {
        @Override
        public void onEventMainThread(BoostStartEvent event) {
            statsCounter.record(1);
        }
    };

    private final EventSubscriber<AdLoadedEvent> adLoadedSubscriber = new EventSubscriber<AdLoadedEvent>() {
        @Override
        public void onEventMainThread(AdLoadedEvent event) {
            if (!isAdded()) {
                return;
            }
            refresh();
        }
    };

    private final EventSubscriber<ActionEvent> actionEventSubscriber = new EventSubscriber<ActionEvent>() {
        @Override
        public void onEventMainThread(ActionEvent event) {
            // Only these four action codes close the page; any other action is ignored.
            if (event.getAction() == 1 ||
                    event.getAction() == 10 ||
                    event.getAction() == 11 ||
                    event.getAction() == 12) {
                if (!isAdded()) {
                    return;
                }
                refresh();
            }
        }
    };

    private final EventSubscriber<TitleColorEvent> titleColorSubscriber = new EventSubscriber<TitleColorEvent>() {
        @Override
        public void onEventMainThread(TitleColorEvent event) {
            if (titleBar != null) {
                // The colour is fixed, so the event's contents are not used.
                titleBar.setBackgroundColor(BoostColors.BACKGROUND);
            }
        }
    };

    private final EventSubscriber<AdClickEvent> adClickSubscriber = new EventSubscriber<AdClickEvent>() {
        @Override
        public void onEventMainThread(AdClickEvent event) {
            statsCounter.record(2);
        }
    };

    private final EventSubscriber<AccessibilityStateEvent> accessibilityStateSubscriber = new EventSubscriber<AccessibilityStateEvent>() {
        @Override
        public void onEventMainThread(AccessibilityStateEvent event) {
            // Stops monitoring when the service turns off; the null check covers events that
            // arrive after onDestroyView.
            if (!event.isEnabled() && runningAppsMonitor != null) {
                runningAppsMonitor.stop();
            }
        }
    };

    private final EventSubscriber<AdTitleEvent> adTitleSubscriber = new EventSubscriber<AdTitleEvent>() {
        @Override
        public void onEventMainThread(AdTitleEvent event) {
            // Once the ad provides its own title, the bar is hidden and its extra button becomes a
            // throttled close.
            ViewHider.hide(titleBar);
            titleBar.setOnExtraListener(new CommonTitle.TitleExtraListener() {
                @Override
                public void onExtraClick() {
                    AdActionTracker.trackClose(1);
                    handleFinish(true);
                }
            });
        }
    };

    private final EventSubscriber<AdSkipEvent> adSkipSubscriber = new EventSubscriber<AdSkipEvent>() {
        @Override
        public void onEventMainThread(AdSkipEvent event) {
            // Logged as a close, then goes through the same throttled finish as the close button.
            AdActionTracker.trackClose(1);
            handleFinish(true);
        }
    };

    private final EventSubscriber<AdCloseEvent> adCloseSubscriber = new EventSubscriber<AdCloseEvent>() {
        @Override
        public void onEventMainThread(AdCloseEvent event) {
            // Unlike a skip, a close is not logged through AdActionTracker before finishing.
            handleFinish(true);
        }
    };

    // The ad page's back sign leaves the page as the screen's own back does.
    private final EventSubscriber<AdPageBackEvent> adPageBackSubscriber = new EventSubscriber<AdPageBackEvent>() {
        @Override
        public void onEventMainThread(AdPageBackEvent event) {
            onBackPressed();
        }
    };
}
