/*
 * Runs the junk-clean screen: it asks for external storage write permission, and once that is
 * granted it registers on the app event bus and has CleanHelper scan. CleanHelper reports scan and
 * clean progress as bus events, handled here by the onEventMainThread overloads, and drives the UI
 * directly through the CleanMainView callbacks. The clean button, which can also be pressed
 * automatically by a posted runnable, starts cleaning. When every clean step has reported done,
 * the fragment either opens the done screen or trims the list and re-arms the button. Bus
 * registration is undone in onDestroyView and on every path that leaves through back.
 */
package com.solrelix.boost.function.clean.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.CommonTitle;
import com.solrelix.boost.common.ui.ProcessRoundButton;
import com.solrelix.boost.common.ui.floatlistview.FloatingGroupExpandableListView;
import com.solrelix.boost.common.ui.floatlistview.WrapperExpandableListAdapter;
import com.solrelix.boost.eventbus.EventSubscriber;
import com.solrelix.boost.function.appmanager.view.AppListFooterFactory;
import com.solrelix.boost.function.boost.accessibility.BoostAccessibilityService;
import com.solrelix.boost.function.boost.accessibility.cache.event.CacheCleanDoneEvent;
import com.solrelix.boost.function.boost.boosting.event.BoostFinishEvent;
import com.solrelix.boost.function.clean.bean.AppCacheGroupBean;
import com.solrelix.boost.function.clean.event.AppCacheCleanDoneEvent;
import com.solrelix.boost.function.clean.event.CleanCheckedFileSizeEvent;
import com.solrelix.boost.function.clean.event.CleanFinishEvent;
import com.solrelix.boost.function.clean.event.CleanNoneCheckedEvent;
import com.solrelix.boost.function.clean.event.CleanProgressDoneEvent;
import com.solrelix.boost.function.clean.event.CleanRefreshEvent;
import com.solrelix.boost.function.clean.event.CleanScanDoneEvent;
import com.solrelix.boost.function.clean.event.CleanScanFileSizeEvent;
import com.solrelix.boost.function.clean.event.CleanScanPathEvent;
import com.solrelix.boost.function.clean.manager.CleanCoverController;
import com.solrelix.boost.function.clean.manager.CleanHelper;
import com.solrelix.boost.function.clean.view.CleanScrollHelper;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.common.ThrottleTimer;
import com.solrelix.boost.home.ab.config.AbTestIntentHandler;
import com.solrelix.boost.home.ab.config.BoostFeatureConfig;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.permission.PermissionChecker;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;
import com.solrelix.boost.util.StatusBarUtil;
import com.solrelix.boost.util.TitleBarUtil;
import com.solrelix.boost.util.imageloader.ImageLoaderHelper;
import com.solrelix.boost.view.list.ListCoverView;

/**
 * Acts as the click target of the clean button, the back and extra-button listener of the title
 * bar, and the CleanMainView that CleanHelper calls into.
 */
public class CleanMainFragment extends BaseFragment implements View.OnClickListener,
        CommonTitle.OnBackListener, CommonTitle.TitleExtraListener, CleanMainView {
    private View rootView;
    private CommonTitle titleBar;
    private CleanScrollHelper scrollHelper;
    private FloatingGroupExpandableListView listView;
    private ProcessRoundButton cleanButton;
    private CleanHelper cleanController;
    private CleanMainListAdapter listAdapter;
    private CleanCoverController coverController;
    /**
     * Set once a CleanNoneCheckedEvent arrives and never cleared here; onCleanClick uses it to
     * choose between the "clean_undef" and "clean_def" reports.
     */
    private boolean noneChecked = false;
    private boolean cleanDone = false;
    /**
     * Once an SD card path has been shown, later system cache path events no longer overwrite the
     * button's sub text.
     */
    private boolean sdCardScanned = false;

    /**
     * Scheduled by updateCleanButton. It is cancelled in onPause, in onClick and on
     * CleanNoneCheckedEvent, so a manual press or leaving the screen stops the automatic press.
     */
    private Runnable simulateClickRunnable = new Runnable() {
        @Override
        public void run() {
            simulateClick(cleanButton);
        }
    };

    /**
     * Gates both back paths: while isTimeUp() is false, back is swallowed. onResume resets it.
     */
    private ThrottleTimer clickThrottle = new ThrottleTimer(3000L);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before initViews, because the list adapter is built on the controller's group
        // list.
        cleanController = new CleanHelper(getActivity(), this);
        initViews(inflater, container);
        final PermissionChecker permissionChecker = new PermissionChecker(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The scan runs only when the permission is granted. Bus registration happens in the same
        // place, so events only reach this fragment after a grant, and a denial closes the host
        // activity.
        permissionChecker.request(new PermissionChecker.Callback() {
            @Override
            public void onGranted() {
                BCleanApplication.getEventBus().register(CleanMainFragment.this);
                cleanController.startScan();
            }

            @Override
            public void onDenied() {
                Activity activity = getActivity();
                // By the time the callback runs the fragment may already be detached, and then
                // getActivity() returns null.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        return rootView;
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_clean_main, container, false);
        ListCoverView topView = (ListCoverView)rootView.findViewById(R.id.clean_main_top);
        TitleBarUtil.adjustTitleBar(topView);
        coverController = new CleanCoverController();
        topView.setController(coverController);
        titleBar = (CommonTitle)rootView.findViewById(R.id.clean_main_title);
        titleBar.setTitleName(R.string.clean_main_act_title);
        titleBar.setExtraBtn(R.drawable.ignore_list);
        titleBar.setExtraBtnColorFilter(ContextCompat.getColor(getContext(), R.color.text_main_color), PorterDuff.Mode.SRC_ATOP);
        titleBar.setBackGroundTransparent();
        titleBar.setExtraBtnEnabled(false);
        titleBar.setOnBackListener(this);
        titleBar.setBackSignVisibility("vivo".equals("huawei"));
        titleBar.setOnExtraListener(this);
        scrollHelper = new CleanScrollHelper(getActivity(),
                rootView.findViewById(R.id.clean_main_scrollview));
        listView = (FloatingGroupExpandableListView)rootView.findViewById(R.id.clean_main_listview);
        listView.setGroupIndicator(null);
        listView.addFooterView(AppListFooterFactory.createFooterView(getActivity()));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter and CleanHelper share one group list, so a change the controller makes shows
        // up after notifyDataSetChanged without passing a new list.
        listAdapter = new CleanMainListAdapter(cleanController.getGroupList(), this);
        listView.setAdapter(new WrapperExpandableListAdapter(listAdapter));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        cleanButton = (ProcessRoundButton)rootView.findViewById(R.id.clean_main_clean_btn);
        cleanButton.mainText.setText(BCleanApplication.getAppContext().getString(R.string.finish_page_card_clean_1_btn));
        cleanButton.setOnClickListener(this);
        // Hides the ignore-list button on a first clean. Otherwise it stays visible but disabled
        // until cleaning finishes (see the CleanProgressDoneEvent handler).
        if (CleanHelper.isFirstClean()) {
            titleBar.setExtraBtnVisibility(View.GONE);
        }
        StatisticsEvent2 event2 = new StatisticsEvent2();
        event2.operation = "f000_ljql_sm_show";
        StatisticsReporter.report(event2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in the permission grant callback. Unregistering twice is also
        // possible through the back paths.
        BCleanApplication.getEventBus().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStatusBarLight(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts the throttle fresh.
        clickThrottle.reset();

        BoostAccessibilityService.setActive(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read before the first-install preference below is written, so the quit report uses the
        // state as it stood before this write.
        if (CleanHelper.isFirstClean()) {
            StatisticsEvent event = StatisticsEvent.obtain();
            event.operation = "c000_fir_clean_quit";
            StatisticsReporter.report(event);
        }

        ServiceLocator.getInstance().getPreferences().putBoolean("key_first_install_open_clean", false);
        ImageLoaderHelper.clearMemoryCache();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderHelper.clearMemoryCache();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 898 the package name comes from the adapter, not from the result intent. It
        // is cleared at once so that a repeated result cannot clean the same package twice.
        if (requestCode == 898) {
            String packageName = listAdapter.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            listAdapter.setPackageName(null);
            AppCacheGroupBean appCacheGroup = new AppCacheGroupBean();
            appCacheGroup.setPackageName(packageName);
            cleanController.cleanAppCache(appCacheGroup);
            // One-shot subscriber: it unregisters itself on the first AppCacheCleanDoneEvent it
            // receives and then hands that event to the controller.
            BCleanApplication.getEventBus().register(new EventSubscriber<AppCacheCleanDoneEvent>() {
                @Override
                public void onEventMainThread(AppCacheCleanDoneEvent event) {
                    BCleanApplication.getEventBus().unregister(this);
                    cleanController.onAppCacheCleaned(event);
                }
            });
        }
        else if (requestCode == 899 && resultCode == 643) {
            // Only request 899 (started by openAccessibilityRecommend) with result code 643
            // reloads the data; any other result for 899 is ignored.
            cleanController.refreshData();
        }
    }

    @Override
    public void openAccessibilityRecommend() {
        Intent intent = new Intent(getActivity(), CleanAccessibilityRecommendActivity.class);
        startActivityForResult(intent, 899);
    }

    public void onEventMainThread(CleanFinishEvent event) {
        // On a first clean only the success report is sent. Otherwise the feature config is set
        // and the activity's intent is passed to the A/B handler. Both paths end by removing this
        // fragment and finishing.
        cleanDone = true;
        if (CleanHelper.isFirstClean()) {
            StatisticsEvent s = StatisticsEvent.obtain();
            s.operation = "c000_fir_clean_suc";
            StatisticsReporter.report(s);
        }
        else {
            BoostFeatureConfig.setValue("1");
            AbTestIntentHandler.handleIntent(getActivity().getIntent());
        }
        removeFragmentAndFinish();
    }

    private void removeFragmentAndFinish() {
        // Events can arrive after detach, when getActivity() would be null.
        // commitAllowingStateLoss lets the removal go through even if the activity state has
        // already been saved.
        if (this.isAdded()) {
            FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
            t.remove(this);
            t.commitAllowingStateLoss();
            getActivity().finish();
        }
    }

    public void onEventMainThread(BoostFinishEvent event) {
        removeFragmentAndFinish();
    }

    public void onEventMainThread(CleanCheckedFileSizeEvent event) {
        refreshScrollView();
    }

    private void refreshScrollView() {
        scrollHelper.refresh();
    }

    public void onEventMainThread(CleanScanFileSizeEvent event) {
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        listAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(CleanScanDoneEvent event) {
        // The controller is told about every scan-done event, but the list, scroll view and status
        // bar refresh only once isAllDone() reports that all scans finished.
        cleanController.onScanDone();
        if (CleanScanDoneEvent.isAllDone()){
            refreshScrollView();
            notifyAdapterChanged();
            scrollHelper.onScanDone();
            // Reverses the light status bar set in onActivityCreated, once the scan results are on
            // screen.
            setStatusBarLight(false);
            StatisticsEvent2 event2 = new StatisticsEvent2();
            event2.operation = "a000_ljql_sm_suc";
            StatisticsReporter.report(event2);
        }
    }

    private void setStatusBarLight(boolean light) {
        if (!isAdded()) {
            return;
        }
        StatusBarUtil.setStatusBarLightMode(getActivity().getWindow(), light);
    }

    public void onEventMainThread(CleanRefreshEvent event) {
        cleanController.refreshData();
    }

    public void onEventMainThread(CleanScanPathEvent event) {
        // SDCard sets the flag and still shows its path. SysCache paths are dropped after that.
        // Any other path is always shown.
        if (event.equals(CleanScanPathEvent.SDCard)) {
            sdCardScanned = true;
        }
        else if (event.equals(CleanScanPathEvent.SysCache) && sdCardScanned) {
            return;
        }

        cleanButton.subText.setText(event.getPath());
    }

    public void onEventMainThread(CleanProgressDoneEvent event) {
        // Partial progress events are ignored. On the final one the extra button is enabled, the
        // controller is told cleaning is done, and the screen leaves for the done activity or is
        // reset for the items that remain.
        if (CleanProgressDoneEvent.isAllDone()) {
            titleBar.setExtraBtnEnabled(true);
            cleanController.onCleanDone();
            boolean allCleaned = cleanController.isAllCleaned();
            listAdapter.notifyDataSetChanged();
            if (allCleaned) {
                startDoneActivity(1);
            }
            else {
                resetAfterClean();
            }
            // Called only after the result has been acted on, at the end of the final-event
            // branch.
            CleanProgressDoneEvent.cleanAllDone();
        }
    }

    public void onEventMainThread(CacheCleanDoneEvent event) {
        getActivity().finish();
    }

    private void startDoneActivity(int doneType) {
        Intent intent = new Intent(getActivity(), CleanDoneActivity.class);
        // CLEAR_TOP plus the integer extra; this path always passes doneType 1.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("done_activity_intent_extra", doneType);
        startActivity(intent);
    }

    private void resetAfterClean() {
        // Cleaned items are dropped before groups and checked state are recomputed.
        // updateCleanButton then reads the new checked state to decide whether the button is
        // enabled.
        cleanController.clearCleanedItems();
        cleanController.updateGroups();
        cleanController.updateCheckedState();
        cleanButton.reset();
        updateCleanButton();
        listAdapter.notifyDataSetChanged();
    }

    private void updateCleanButton() {
        // An empty checked set disables the button. A non-empty one also queues an automatic press
        // 1000 ms later.
        boolean enable = !cleanController.isCheckedEmpty();
        cleanButton.setEnabled(enable);
        if (enable && !"vivo".equals("huawei")) {
            BCleanApplication.postDelayed(simulateClickRunnable, 1 * 1000);
        }
    }

    public void onEventMainThread(CleanNoneCheckedEvent event) {
        noneChecked = true;
        // Only NOT_NOTE leaves the button enabled. Every other value disables it, and any pending
        // automatic press is cancelled.
        boolean isEnableState = event == CleanNoneCheckedEvent.NOT_NOTE;
        cleanButton.setEnabled(isEnableState);
        BCleanApplication.removeCallbacks(simulateClickRunnable);
    }

    // Sends a touch down, then a touch up 300 ms later, at the center of the view.
    private void simulateClick(final View view) {
        // The down event is posted at once and the up event is delayed. Both go through the view's
        // dispatchTouchEvent, not performClick, so the button's own touch handling sees a press
        // and release.
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
            long downTime = System.currentTimeMillis();
            long eventTime = System.currentTimeMillis();
            float x = view.getX();
            float y = view.getY();

            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    x + view.getWidth() / 2.0f,
                    y + view.getHeight() / 2.0f,
                    metaState
            );
                view.dispatchTouchEvent(motionEvent);
            }
        });

        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
            long downTime = System.currentTimeMillis();
            long eventTime = System.currentTimeMillis();
            float x = view.getX();
            float y = view.getY();

            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_UP,
                    x + view.getWidth() / 2.0f,
                    y + view.getHeight() / 2.0f,
                    metaState
            );
                view.dispatchTouchEvent(motionEvent);
            }
        }, 300);
    }

    @Override
    public void onPageIdle() {

    }

    @Override
    public void onBackClick() {
        // While the throttle is running the tap is ignored. Otherwise a running clean is stopped
        // and the screen stays open, and only an idle screen unregisters and finishes.
        if (!clickThrottle.isTimeUp()) {
            return;
        }

        if (cleanController.isCleaning()) {
            cleanController.stopClean();
        }
        else {
            BCleanApplication.getEventBus().unregister(this);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops an automatic press from firing while the fragment is not in the foreground.
        BCleanApplication.removeCallbacks(simulateClickRunnable);
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes back: during the throttle window and during a running clean,
        // back does nothing. Only otherwise does it unregister and fall through to the base
        // handling.
        if (!clickThrottle.isTimeUp()) {
            return true;
        }

        if (cleanController.isCleaning()) {
            return true;
        }

        BCleanApplication.getEventBus().unregister(this);
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(cleanButton)) {
            // The pending automatic press is cancelled first, so a manual press and the simulated
            // one cannot both reach the controller.
            BCleanApplication.removeCallbacks(simulateClickRunnable);
            cleanController.onCleanButtonClick();
            BCleanApplication.getEventBus().post(new AdLoadedEvent());
        }
    }

    @Override
    public void onCleanStart() {
        coverController.start();
        scrollHelper.onCleanStart();
    }

    @Override
    public void onCleanPause() {
        coverController.pause();
        scrollHelper.onCleanPause();
    }

    @Override
    public void expandGroup(int position) {
        listView.expandGroup(position);
    }

    @Override
    public void setCleanProgress(float percent) {
        cleanButton.setProcess(percent);
    }

    @Override
    public void onDataChanged() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCleanClick() {
        // First cleans and later cleans send different reports and store different
        // CleanDoneActivity.sourceType values before cleaning begins.
        if (CleanHelper.isFirstClean()) {
            StatisticsEvent event = StatisticsEvent.obtain();
            event.operation = "c000_fir_clean_cli";
            StatisticsReporter.report(event);
            CleanDoneActivity.sourceType = 6;
        }
        else {
            StatisticsReporter.report(noneChecked ? "clean_undef" : "clean_def");
            CleanDoneActivity.sourceType = 2;
        }
        // Cancels any touch gesture in progress on the list and prepares the controller before the
        // animation and the clean itself start.
        cancelTouchEvent();
        startCleaning();
    }

    private void cancelTouchEvent() {
        // ACTION_CANCEL with zero coordinates and meta state; the uptime clock is used for both
        // the down and event times.
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(cancelEvent);
        cleanController.prepareClean();
    }

    private void startCleaning() {
        // The animation is started before the clean, so the cover and progress are running when
        // the first progress callbacks come in.
        cleanController.startCleanAnimation();
        cleanController.startClean();
    }

    @Override
    public void onExtraClick() {
        // Opens the ignore list with argument 1 and reports the tap.
        startActivity(CleanIgnoreActivity.createIntent(getActivity(), 1));
        StatisticsEvent2 event2 = new StatisticsEvent2();
        event2.operation = "c000_ljql_bmd_cli";
        StatisticsReporter.report(event2);
    }
}
