/*
 * Runs the CPU cooler screen: it reads the current CPU status from CpuManager, builds one
 * expandable group of app cards, fills the header by problem type and, one second after setup,
 * presses its own cool button. The cards come either from the first process of a detected problem
 * or from the running-app list cached under "key_running_apps_for_cup". If that cached list is
 * missing or empty, the screen opens the main activity instead. A press of the cool button hands
 * the app list to BoostManager and KeyValueStore, then starts either a boost animation or a
 * cooling animation whose end temperature is the current one minus a computed drop. The static
 * entry startCpuCooling loads running apps, caches the ones that can be cooled, then picks a
 * waiting stage, an ad entrance and the statistics to report.
 */
package com.solrelix.boost.function.cpu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.ad.controller.config.AdPositionConfig;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.CommonRoundButton;
import com.solrelix.boost.common.ui.CommonTitle;
import com.solrelix.boost.common.ui.floatlistview.FloatingGroupExpandableListView;
import com.solrelix.boost.common.ui.floatlistview.WrapperExpandableListAdapter;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.event.common.AdEntranceEvent;
import com.solrelix.boost.function.appmanager.view.AppListFooterFactory;
import com.solrelix.boost.function.boost.BoostManager;
import com.solrelix.boost.function.boost.RunningAppLoader;
import com.solrelix.boost.function.boost.bean.CpuIssueData;
import com.solrelix.boost.function.boost.fragment.helper.BoostFragmentHelper;
import com.solrelix.boost.function.cpu.CpuManager;
import com.solrelix.boost.function.cpu.CpuProblemType;
import com.solrelix.boost.function.cpu.CpuScoreCalculator;
import com.solrelix.boost.function.cpu.CpuSummaryHelper;
import com.solrelix.boost.function.cpu.anim.CpuAnimController;
import com.solrelix.boost.function.cpu.bean.CpuGroupBean;
import com.solrelix.boost.function.cpu.bean.CpuItemBean;
import com.solrelix.boost.function.cpu.bean.CpuProcessBean;
import com.solrelix.boost.function.cpu.bean.CpuStatusBean;
import com.solrelix.boost.function.cpu.bean.TemperatureBean;
import com.solrelix.boost.function.cpu.bean.TemperatureState;
import com.solrelix.boost.function.cpu.bean.TemperatureUnit;
import com.solrelix.boost.function.cpu.event.CpuLagEvent;
import com.solrelix.boost.function.cpu.event.CpuStateEvent;
import com.solrelix.boost.function.functionad.view.AdUiHelper;
import com.solrelix.boost.home.ab.config.BoostFeatureConfig;
import com.solrelix.boost.function.clean.CleanManager;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.statistics.ClickStatistics;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;
import com.solrelix.boost.util.TitleBarUtil;
import com.solrelix.boost.util.log.Logger;
import com.solrelix.boost.view.FloatTitleScrollView;
import com.solrelix.boost.view.list.ListCoverView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpuCoolerFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnBackListener{

    /**
     * Snapshot from CpuManager taken in loadCpuState; every later read of temperature and problem
     * type goes through it.
     */
    private CpuStatusBean cpuState;
    /**
     * One of 1, 2, 3, 4 or -1 as worked out in getDisplayType; setupListView uses it to pick the
     * header and the button icon.
     */
    private int displayType;
    /**
     * Set only when the status has a problem, so it stays null on the no-problem path.
     */
    private CpuProblemType problemType;
    private FragmentActivity hostActivity;


    /**
     * Package name to memory, filled only in the problem case and holding just the first reported
     * process.
     */
    private Map<String,Integer> appMemoryMap;

    /**
     * Temperature drop taken from the problem type; onClick subtracts it on the non-block problem
     * path.
     */
    private int tempDropped;
    private int scoreCode;

    /**
     * Sum of memorySize over the cached apps, rebuilt in buildCardList; getMemoryLevel turns it
     * into a drop level on the no-problem path.
     */
    private long totalAppMemory;

    private View rootView;

    private View headContainerView;
    private View headView;
    private TextView headLogoText;
    private ImageView headTempImage;
    private FloatingGroupExpandableListView listView;
    private ViewStub scrollViewStub;
    private FloatTitleScrollView floatScrollView;
    private View blankPlaceView;
    private ListCoverView coverView;

    /**
     * Units the number and unit labels cycle through on each tap; unitIndex points into this
     * array.
     */
    private final TemperatureUnit[] temperatureUnits = new TemperatureUnit[] { TemperatureUnit.Celsius, TemperatureUnit.Fahrenheit };
    private int unitIndex = 0;

    private CommonTitle titleView;
    private CommonRoundButton coolButton;
    private ImageView coolButtonIcon;


    /**
     * Always holds exactly one group after a successful buildCardList; setupListView expands group
     * 0 on that basis.
     */
    private List<CpuGroupBean> cardList = new ArrayList<>();
    /**
     * Apps handed to the kill task and stored for the done screen when the cool button is pressed.
     */
    private List<RunningAppInfo> runningApps = new ArrayList<>();

    /**
     * Auto-press of the cool button, posted in setupListView and removed in onPause and on a real
     * click so it cannot fire after the user leaves or taps.
     */
    private Runnable clickButtonTask = new Runnable() {
        @Override
        public void run() {
            simulateClick(coolButton);
        }
    };

    private CleanManager cleanManager = new CleanManager(BCleanApplication.getAppContext());

    /**
     * Runs after onViewCreated, so the views setupListView needs are already found at this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BoostFeatureConfig.markEntrance("3");

        // Must run before getDisplayType, getScoreCode and buildCardList, which all read cpuState.
        loadCpuState();

        displayType = getDisplayType();
        scoreCode = getScoreCode();

        if(buildCardList()){
            setupListView();
        }else{
            CpuManager.getInstance().checkCpuState();
            Intent intent = BCleanApplication.getMainIntent(hostActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Registers for CpuLagEvent delivery; onDetach unregisters, so events only arrive while the
     * fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BCleanApplication.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BCleanApplication.removeCallbacks(clickButtonTask);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BCleanApplication.getEventBus().unregister(this);
    }

    /**
     * Fills cpuState and, only when it reports a problem, normalizes its temperature and sets
     * appMemoryMap, problemType and tempDropped from the first process; returns whether a problem
     * was found.
     */
    private boolean loadCpuState(){
        this.cpuState = CpuManager.getInstance().getCpuStatus();
        if(cpuState.hasProblem()){

            cpuState.getTemperature().normalize();
            appMemoryMap = new HashMap<>();
            CpuProcessBean groupProcess = cpuState.getProcesses().get(0);
            appMemoryMap.put(groupProcess.getPackageName(),groupProcess.getMemory());
            this.problemType = cpuState.getProblemType();
            tempDropped = this.problemType.getTempDropped();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rebuilds cardList, runningApps and totalAppMemory from scratch and returns false only when
     * there is no problem and the cached app list is null or empty.
     */
    private boolean buildCardList(){
        cardList.clear();
        runningApps.clear();
        totalAppMemory = 0;
            if(cpuState.hasProblem()){
                // Problem path: one card per map entry, and the matching RunningAppInfo carries
                // only the package name.
                List<CpuItemBean> itemBeanList = new ArrayList<>();
                for(Map.Entry<String,Integer> entry : appMemoryMap.entrySet()){
                    CpuItemBean bean = new CpuItemBean();
                    CpuProcessBean process = new CpuProcessBean();
                    process.setPackageName(entry.getKey());
                    process.setMemory(entry.getValue());
                    bean.setProcess(process);
                    itemBeanList.add(bean);
                    RunningAppInfo ai = new RunningAppInfo();
                    ai.packageName = entry.getKey();
                    runningApps.add(ai);
                }

                CpuGroupBean groupBean = new CpuGroupBean(itemBeanList);
                groupBean.setTitle(getString(problemType.getGroupTitleRes()));
                cardList.add(groupBean);
            }else{
                // No-problem path: reuses the list startCpuCooling stored after loading running
                // apps.
                @SuppressWarnings("unchecked")
                List<RunningAppInfo> apps = (List<RunningAppInfo>) KeyValueStore.get("key_running_apps_for_cup");
                if(apps == null || apps.isEmpty()){
                    return false;
                }
                List<CpuItemBean> itemBeanList = new ArrayList<>();
                for(RunningAppInfo  ai : apps){
                    CpuItemBean bean = new CpuItemBean();
                    bean.setAppInfo(ai);
                    itemBeanList.add(bean);
                    this.totalAppMemory += ai.memorySize;
                }

                CpuGroupBean groupBean = new CpuGroupBean(itemBeanList);
                // The group title takes the number of cards as its format argument.
                groupBean.setTitle(getString(R.string.cpu_cool_down_further,itemBeanList.size()));
                cardList.add(groupBean);
                runningApps.addAll(apps);
            }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because onActivityCreated and setupListView use hostActivity for intents,
        // inflation and the adapter.
        hostActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_cpu_layout, container, false);
        return rootView;
    }



    /**
     * Only looks up and configures views; data is bound later in setupListView once cpuState is
     * loaded.
     */
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        titleView = (CommonTitle) findView(R.id.title);
        coolButton = (CommonRoundButton) findView(R.id.btn);
        coolButton.setText(BCleanApplication.getApp().getString(R.string.finish_page_card_clean_1_btn));
        coolButtonIcon = (ImageView) findView(R.id.common_round_button_icon);
        headContainerView = findView(R.id.head_container);
        TitleBarUtil.adjustTitleBar(headContainerView);
        headLogoText = (TextView) findView(R.id.head_logo);
        headTempImage = (ImageView) findView(R.id.head_temp_pic);

        listView = (FloatingGroupExpandableListView) findView(R.id.floating_listView);
        // Inflated with listView as parent only for layout params; it is not attached here.
        headView = LayoutInflater.from(hostActivity).inflate(R.layout.fragment_clean_main_head_for_space, listView, false);
        listView.setGroupIndicator(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollViewStub = (ViewStub) findView(R.id.scrollview);
        blankPlaceView = findView(R.id.blank_place);

        coverView = (ListCoverView) findView(R.id.cpu_main_top);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds cardList to the floating list, sets the header and title by displayType, wires the
     * cool button and schedules the automatic press one second later.
     */
    private void setupListView(){


        TemperatureBean tempBean = cpuState.getTemperature();

        titleView.setOnBackListener(this);

        ViewGroup.LayoutParams layoutParams= blankPlaceView.getLayoutParams();
        int defaultTempHeight = getResources().getDimensionPixelSize(R.dimen.clean_main_scrollview_height);
        int defaultHeightPlus = getResources().getDimensionPixelSize(R.dimen.clean_main_scrollview_float_height_plus);
        if(isTempValid(tempBean)){
            layoutParams.height = defaultTempHeight;
        }else{
            layoutParams.height = defaultTempHeight;
        }
        blankPlaceView.requestLayout();

        // problemType is null here when the status has no problem.
        CpuCardAdapter cardAdapter = new CpuCardAdapter(cardList,hostActivity,problemType);
        WrapperExpandableListAdapter adapter = new WrapperExpandableListAdapter(cardAdapter);
        if(getActivity() != null){
            listView.addFooterView(AppListFooterFactory.createFooterView(getActivity()));
        }
        listView.setAdapter(adapter);
        // Group 0 always exists because buildCardList returned true before this method is called.
        listView.expandGroup(0);

        BoostFragmentHelper helper = new BoostFragmentHelper();
        helper.apply(ServiceLocator.getInstance().getSettings().getBoostConfig());

        // Display types 4 (no problem, invalid temperature) and 2 (block) show a text header with
        // an icon; 1 and 3 show the temperature scroll view instead; -1 matches no branch and
        // leaves the header as the layout has it.
        if (displayType == 4){
            headLogoText.setText(R.string.cpu_coll_down_cpu);
            headLogoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cpu_no_temp_icon, 0, 0);
            headTempImage.setVisibility(View.GONE);
        }else if(displayType == 2){
            headLogoText.setText(R.string.cpu_device_running_slow);
            headLogoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cpu_blcok_icon, 0, 0);
            headTempImage.setVisibility(View.GONE);
        }else if(displayType == 1){
            headLogoText.setVisibility(View.GONE);
            setupScrollView(tempBean);
        } else if(displayType == 3){
            headLogoText.setVisibility(View.GONE);
            setupScrollView(tempBean);
        }

        // Only the block case uses boost wording and icon; every other type is shown as a cooler.
        if(displayType == 2){
            coolButtonIcon.setImageResource(R.drawable.boost_button_icon_boost);
            titleView.setTitleName(R.string.boost_main_act_title);
        }else{
            coolButtonIcon.setImageResource(R.drawable.cpu_button_snow);
            coolButtonIcon.setBackgroundResource(R.drawable.common_button_round_blue_selector);
            titleView.setTitleName(R.string.cpu_cooler);
        }

        coolButton.setOnClickListener(this);
        if (!"vivo".equals("huawei")) {
            BCleanApplication.postDelayed(clickButtonTask, 1000L);
        }
    }

    // Presses and releases the given view by dispatching touch events to its center.
    private void simulateClick(final View view){
        // The down event is posted at once and the matching up event 300 ms later, so the view
        // sees a press of that length.
        BCleanApplication.post(new Runnable() {

            @Override
            public void run() {
                long downTime = System.currentTimeMillis();
                long eventTime = System.currentTimeMillis();
                // Both events aim at the view's position in its parent plus half its width and
                // height.
                float x = view.getX();
                float y = view.getY();
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        x + view.getWidth()/2f,
                        y + view.getHeight()/2f,
                        0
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
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        x + view.getWidth()/2f,
                        y + view.getHeight()/2f,
                        0
                );
                view.dispatchTouchEvent(motionEvent);
            }
        },300L);
    }




    /**
     * Inflates the temperature view from its stub, so floatScrollView stays null unless display
     * type is 1 or 3.
     */
    private void setupScrollView(TemperatureBean temperatureBean){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Starts the unit cycle at the unit saved in settings; if it matches neither entry,
        // unitIndex keeps its value.
        TemperatureUnit temperatureUnitCurrent = ServiceLocator.getInstance().getSettings().getTemperatureUnit();
        for(int i = 0;i < temperatureUnits.length;i++){
            if(temperatureUnits[i].equals(temperatureUnitCurrent)){
                unitIndex = i;
                break;
            }
        }

        floatScrollView = (FloatTitleScrollView) scrollViewStub.inflate();
        floatScrollView.setCanDispatchTouchEvent(true);

        // Taps on the number or unit label land in onClick, which switches units.
        floatScrollView.getTextViewNumber().setOnClickListener(this);
        floatScrollView.getTextViewUnit().setOnClickListener(this);
        updateTemperatureView(temperatureBean);
    }

    /**
     * Shows the temperature in the unit from settings; returns early when detached or when the
     * scroll view was never inflated.
     */
    private void updateTemperatureView(TemperatureBean temperatureBean){

        if(!this.isAdded()) return;

        if(floatScrollView == null) return;

        temperatureBean.convertTo(ServiceLocator.getInstance().getSettings().getTemperatureUnit());
        floatScrollView.setNumberText(String.valueOf(temperatureBean.getValue()));
        floatScrollView.setUnitText(temperatureBean.getUnit().getSymbol());
        // Normalized again after display so the shared bean is left in the same state loadCpuState
        // put it in.
        temperatureBean.normalize();
        floatScrollView.setSecondaryText(CpuSummaryHelper.getSummary(getActivity(),cpuState));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Returns 10 when the status has a problem and 11 otherwise.
     */
    private int getScoreCode(){
        int score;
        if(cpuState.hasProblem()){
            score = 10;
        }else{
            score = 11;
        }
        return score;
    }

    /**
     * Maps status to display type: HIGHTEMP or OVERHEAT gives 1, BLOCK gives 2, any other problem
     * -1; with no problem, an invalid temperature gives 4 and a valid one 3.
     */
    private int getDisplayType(){
        int currentViewMode;

        if(cpuState.hasProblem()){
            CpuProblemType problemType = cpuState.getProblemType();
            if(problemType == CpuProblemType.HIGHTEMP || problemType == CpuProblemType.OVERHEAT) {
                currentViewMode = 1;
            }else if(problemType == CpuProblemType.BLOCK){
                currentViewMode = 2;
            }else{
                currentViewMode = -1;
            }
        }else{
            if(!isTempValid(cpuState.getTemperature())){
                currentViewMode = 4;
            }else{
                currentViewMode = 3;
            }
        }

        return currentViewMode;
    }

    @Override
    public void onClick(View view) {
        // A tap on the temperature view steps to the next unit, saves it and redraws with the same
        // bean.
        if(floatScrollView != null && (view.equals(floatScrollView.getTextParentView()) || view.equals(floatScrollView.getTextViewNumber()) || view.equals(floatScrollView.getTextViewUnit()))){
            switchTemperatureUnit();
            updateTemperatureView(cpuState.getTemperature());
        }else if(view.equals(coolButton)){
            StatisticsEvent2 statisticsEvent2 = new StatisticsEvent2();
            statisticsEvent2.eventCode = "c000_cpujw_an_cli";
            StatisticsReporter.report(statisticsEvent2);


            // Drops the pending auto-press so a manual tap does not trigger a second run.
            BCleanApplication.removeCallbacks(clickButtonTask);
            BoostManager.getInstance().setFromCpu(true);
            BoostManager.getInstance().getKillTask().setApps(runningApps);
            // The done screen that the animation ends on stops these apps, as after a boost.
            KeyValueStore.put("key_to_boost_running_apps", new ArrayList<RunningAppInfo>(runningApps));
            TemperatureUnit currentUnit = ServiceLocator.getInstance().getSettings().getTemperatureUnit();
            TemperatureBean bean = cpuState.getTemperature();
            // Converts the shared bean to the settings unit; tempBeforeClean is read in that unit.
            bean.convertTo(currentUnit);
            int tempBeforeClean = bean.getValue();
            if(cpuState.hasProblem()){
                // Block problems run the boost animation and boost; other problems subtract
                // tempDropped, for example 50 minus a drop of 3 gives an end temperature of 47
                // shown by the cool animation.
                if(cpuState.getProblemType().equals(CpuProblemType.BLOCK)){
                    CpuAnimController.getInstance().startBoostAnim(hostActivity);
                    CpuManager.getInstance().startBoost();
                    StatisticsReporter.report("cpu_spe_cli");
                }else{
                    int dropTemp = convertTemperature(tempDropped,currentUnit);
                    int curTemp = tempBeforeClean - dropTemp;
                    CpuAnimController.getInstance().startCoolAnim(hostActivity, tempBeforeClean, curTemp, currentUnit);
                    showCoolResult(tempBeforeClean,curTemp);
                }

            }else{
                // With no problem, the drop is the memory level from 1 to 3; for example a total
                // of 256000 gives 250 after dividing by 1024, level 2, so 45 becomes 43.
                int level = getMemoryLevel(totalAppMemory);
                int dropTemp = convertTemperature(level,currentUnit);
                int curTemp = tempBeforeClean - dropTemp;
                CpuAnimController.getInstance().startCoolAnim(hostActivity, tempBeforeClean, curTemp, currentUnit);
                showCoolResult(tempBeforeClean,curTemp);
            }
        }
    }

    /**
     * Stops the animation after three seconds, saves curTemp as the new temperature in CpuManager,
     * reports a score built from the temperature before cooling, then tells CpuManager cooling has
     * finished.
     */
    private void showCoolResult(final int beforeTemp, int curTemp) {
        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                CpuAnimController.getInstance().stopAnim();
            }
        },3000L);
        final TemperatureUnit currentUnit = ServiceLocator.getInstance().getSettings().getTemperatureUnit();
        TemperatureBean afterCleanTemp = new TemperatureBean(curTemp, currentUnit);
        CpuManager.getInstance().updateTemperature(afterCleanTemp);
        //记录打点
        int scoreBeforeCool = CpuScoreCalculator.calculate(cpuState.getProblemType(),new TemperatureBean(beforeTemp, currentUnit).getBaseValue(),CpuManager.getInstance().isCooled());
        StatisticsReporter.report("cpu_coo_suc",String.valueOf(scoreBeforeCool));
        CpuManager.getInstance().onCoolFinished();
    }

    /**
     * Cycles through the two units: index 0 goes to 1, and 1 wraps back to 0 by the modulo.
     */
    private void switchTemperatureUnit(){
        unitIndex++;
        unitIndex %= temperatureUnits.length;
        ServiceLocator.getInstance().getSettings().setTemperatureUnit(temperatureUnits[unitIndex]);
    }

    private boolean isTempValid(TemperatureBean temperatureBean){
        return TemperatureState.isTemperatureValid(temperatureBean);
    }

    /**
     * Maps the total memory of the running apps to a temperature drop level from 1 to 3.
     */
    private int getMemoryLevel(long totalMemory){
        int memoryDroppedLevel;

        long memSize = totalMemory / 1024;

        if(memSize <= 200L){
            memoryDroppedLevel = 1;
        }else if(200L < memSize && memSize <= 300L){
            memoryDroppedLevel = 2;
        }else{
            memoryDroppedLevel = 3;
        }

        return memoryDroppedLevel;
    }

    /**
     * Builds the drop in tempUnit, then converts it to the unit in settings; onClick passes the
     * settings unit, so both conversions aim at that same unit.
     */
    private int convertTemperature(int tempDropped,TemperatureUnit tempUnit){
        TemperatureBean temperatureBean = new TemperatureBean(tempDropped,tempUnit);
        temperatureBean.convertTo(tempUnit);
        temperatureBean.convertTo(ServiceLocator.getInstance().getSettings().getTemperatureUnit());
        return temperatureBean.getValue();
    }

    /**
     * Each lag event triggers a fresh CPU check while the fragment is added.
     */
    public void onEventMainThread(CpuLagEvent event){
        if(isAdded()){
            CpuManager.getInstance().checkCpuState();
        }
    }

    /**
     * Loads running apps asynchronously; the callback caches the coolable ones under the key
     * buildCardList reads and then reports the result.
     */
    public static void startCpuCooling(final Context context){
        RunningAppLoader loader = new RunningAppLoader(context);
        loader.setLoadCallback(new RunningAppLoader.LoadCallback() {
            @Override
            public void onLoaded(List<RunningAppInfo> allApps, List<RunningAppInfo> canBeCooled) {

                KeyValueStore.put("key_running_apps_for_cup",new ArrayList<>(canBeCooled));
                reportCoolResult(context,canBeCooled);
            }
        });
        loader.load();
    }

    /**
     * Picks the waiting stage: 2 when already cooled, 1 when there is no problem and a boost was
     * recent, 2 with an immediate finish when no app can be cooled, and 3 otherwise, which also
     * tries the cool ad entrance.
     */
    private static void reportCoolResult(final Context context,List<RunningAppInfo> coolableApps){

        CpuIssueData issueData = buildCoolDownInfo();

        ClickStatistics.getInstance().recordClick(issueData.getReportType());

        StatisticsEvent statisticsEvent = StatisticsEvent.obtain();
        statisticsEvent.name = "cpu_coo_suc";
        TemperatureBean temperature = issueData.getTemperature();

        temperature.normalize();
        if(CpuManager.getInstance().isCooled()){
            CpuAnimController.getInstance().showWaitingStage(context,2);
            int score = CpuScoreCalculator.calculate(issueData.getProblemType(),temperature.getBaseValue(),issueData.isCooled());
            statisticsEvent.value = String.valueOf(score);
            StatisticsReporter.report(statisticsEvent);

            prepareCpuAdAfterBoost(context);

        }else if(!CpuManager.getInstance().getCpuStatus().hasProblem() && BoostManager.getInstance().isRecentlyBoosted()){
            CpuAnimController.getInstance().showWaitingStage(context,1);
            int score = CpuScoreCalculator.calculate(issueData.getProblemType(),temperature.getBaseValue(),issueData.isCooled());
            statisticsEvent.value = String.valueOf(score);
            StatisticsReporter.report(statisticsEvent);

            prepareCpuAdAfterBoost(context);
        }else{
            // Nothing to cool: cooling is marked finished right away and a CpuStateEvent is
            // posted.
            if(coolableApps.isEmpty()){
                CpuAnimController.getInstance().showWaitingStage(context,2);
                int score = CpuScoreCalculator.calculate(issueData.getProblemType(),temperature.getBaseValue(),issueData.isCooled());
                statisticsEvent.value = String.valueOf(score);
                StatisticsReporter.report(statisticsEvent);
                CpuManager.getInstance().onCoolFinished();
                BCleanApplication.postEvent(new CpuStateEvent());
                prepareCpuAdAfterBoost(context);
            }else{
                // Rewrites the cache only on the no-problem path, the case where buildCardList
                // reads it.
                if(!CpuManager.getInstance().getCpuStatus().hasProblem()){
                    KeyValueStore.put("key_running_apps_for_cup",new ArrayList<>(coolableApps));
                }
                prepareCpuAdAfterCool(context);
                CpuAnimController.getInstance().showWaitingStage(context,3);
            }
        }
        // Second report: a category click when the status has an issue, or a memory click carrying
        // the score when it does not.
        StatisticsEvent statisticsEvent2 = StatisticsEvent.obtain();
        if(issueData.hasIssue()){
            statisticsEvent2.name = "cpu_cat_cli";
        }else{
            TemperatureBean tp = issueData.getTemperature();
            tp.normalize();
            int score = CpuScoreCalculator.calculate(issueData.getProblemType(),tp.getBaseValue(),issueData.isCooled());
            statisticsEvent2.name = "cpu_mem_cli";
            statisticsEvent2.value = String.valueOf(score);
        }
        StatisticsReporter.report(statisticsEvent2);
    }

    /**
     * Re-checks the CPU first so the status read afterwards is fresh; package stays null and
     * memory 0 when there is no problem or the process list is empty.
     */
    private static CpuIssueData buildCoolDownInfo(){

        CpuManager.getInstance().checkCpuState();
        CpuStatusBean statusBean = CpuManager.getInstance().getCpuStatus();
        CpuProblemType problemType = statusBean.getProblemType();
        TemperatureBean temperature = statusBean.getTemperature();
        int memory = 0;
        String mainPackage = null;
        boolean isCooled = CpuManager.getInstance().isCooled();
        if(statusBean.hasProblem()){
            List<CpuProcessBean> processBeanList = statusBean.getProcesses();
            if(processBeanList.size() > 0){
                CpuProcessBean bean = processBeanList.get(0);
                mainPackage = bean.getPackageName();
                memory = bean.getMemory();
            }
        }
        return new CpuIssueData(problemType,temperature,mainPackage,memory,isCooled);
    }

    /**
     * 当应用清理完成后，尝试打开广告入口
     */
    private static void prepareCpuAdAfterCool(Context context){

        if(AdUiHelper.getInstance(context).isAdHidden()){
            return;
        }

        boolean isVipUser = KeyValueStore.getFlag(Integer.valueOf(24));

        if(isVipUser) return;

        AdPositionConfig adPositionConfig = AdPositionConfig.load(context,"key_remote_control_cpu_ad_position");

        if(adPositionConfig == null) return;

        if("3".equals(adPositionConfig.getPosition())){
          BCleanApplication.postEvent(new AdEntranceEvent(8,1));
          Logger.log("BCleanAdAdapter", "[cpu] prepare ad");
        }
    }

    /**
     * 当应用清理完成后，尝试打开广告入口
     */
    private static void prepareCpuAdAfterBoost(Context context){
        if(AdUiHelper.getInstance(context).isAdHidden()){
            return;
        }

        boolean isVipUser = KeyValueStore.getFlag(Integer.valueOf(24));

        if(isVipUser) return;

        AdPositionConfig adPositionConfig = AdPositionConfig.load(context,"key_remote_control_cpu_ad_position");

        if(adPositionConfig == null) return;

        if("1".equals(adPositionConfig.getPosition())) return;

        BCleanApplication.postEvent(new AdEntranceEvent(8,1));
        Logger.log("BCleanAdAdapter", "[cpu] prepare ad");
    }
}
