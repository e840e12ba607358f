package com.solrelix.boost.ad;

import android.content.Context;
import android.view.View;

import com.solrelix.boost.ad.controller.config.ChgLockAdConfig;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdItem;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.ad.event.AdShowEvent;
import com.solrelix.boost.ad.lucky.AdChannelConfig;
import com.solrelix.boost.ad.request.AdRequest;
import com.solrelix.boost.ad.splash.AdCache;
import com.solrelix.boost.ad.splash.AdDispatcher;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.event.common.AdEntranceEvent;
import com.solrelix.boost.event.common.AdPauseEvent;
import com.solrelix.boost.event.common.AdRefreshEvent;
import com.solrelix.boost.event.common.AdResetEvent;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.util.adsdk.AdSdkHelper;
import com.solrelix.boost.util.config.AppConfig;
import com.solrelix.boost.util.log.Logger;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.avoid.ref.AvoidManager;
import com.mopub.nativeads.NativeAd;

/**
 * 广告管理
 */

public class AdManager {

    /**
     * Whether an ad of a function page is being loaded.
     */
    public static boolean sAdLoading = false;

    /**
     * The application context comes from this, so the singleton never keeps an Activity alive.
     */
    private Context appContext;

    private AdDispatcher adDispatcher;

    private AdCache adCache;

    private String channelId;

    /**
     * The entrance of the function that asked for its ad last (2 the boost, 8 the CPU cooler); its
     * result page shows that ad. The default position until one asks.
     */
    private int functionEntrance = 22;

    /**
     * Volatile because the init thread writes it while main-thread event handlers and isReady read
     * it.
     */
    private volatile boolean sdkReady = false;//是否sdk广告初始化完毕

    /**
     * Null until init has run; getInstance callers get null before that.
     */
    private static AdManager instance;

    /**
     * The result of requestNoad is ignored, so sdkReady never waits on this callback.
     */
    private final AvoidManager.NoadListener noadListener = new AvoidManager.NoadListener() {
        @Override
        public void onNoadFinish(boolean noad) {

        }
    };

    private AdManager(Context context) {
        appContext = context.getApplicationContext();
        adDispatcher = new AdDispatcher();
        adCache = new AdCache(appContext);
        // Returns at once because the SDK setup runs on its own thread; channelId stays null until
        // that thread sets it.
        initAdSdk();//sdk初始化
        BCleanApplication.getEventBus().register(this);
    }

    /**
     * Only the first call builds the manager; the context passed in later calls is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Order inside run matters: channel first, then SDK init, then noad request, then sdkReady,
     * then the event. Subscribers of AdLoadedEvent therefore see isReady() as true.
     */
    private void initAdSdk() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                //渠道处理
                AdChannelConfig adChannelConfig = AdChannelConfig.getInstance(appContext);
                if (adChannelConfig.hasConfiguredChannel()) {
                    channelId = adChannelConfig.getConfiguredChannel();
                } else {
                    channelId = adChannelConfig.getDefaultChannel();
                }
                AdSdkHelper.initCommerceSdk(appContext, channelId);
                AdSdkApi.requestNoad(appContext, true, noadListener);
                sdkReady = true;
                BCleanApplication.getEventBus().post(new AdLoadedEvent());
                Logger.log("BCleanAdManager", "initAppAdSdk done!");
            }
        }).start();
    }

    /**
     * Static so callers can check readiness before init; it is false while no instance exists.
     */
    public static boolean isReady() {
        return instance != null && instance.sdkReady;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Gives an empty string, not null, until ready, even if the init thread has already set
     * channelId.
     */
    public static String getReadyChannelId () {

        if (isReady()) {
            return getInstance().getChannelId();
        } else {
            return "";
        }
    }

    //---------------业务层面的接口 start---------------------------------------------------------

    /**
     * 请求广告
     *
     * @param adOrder 广告位序号
     */
    public void requestAd(int entrance, int adOrder) {
        dispatchAdRequest(AdRequest.create(entrance, adOrder));
    }

    /**
     * 请求广告
     *
     * @param adOrder 广告位序号
     * @param isLoop  是否只看循环广告
     */
    public void requestAdWithFlag(int entrance, int adOrder, boolean isLoop) {
        dispatchAdRequest(AdRequest.create(entrance, adOrder).setAlwaysLoop(isLoop));
    }

    public void requestAdRequest(AdRequest request) {
        dispatchAdRequest(request);
    }

    public void requestAdDefault(int entrance, int order) {
        requestAdWithFlag(entrance, order, false);

    }

    /**
     * 使用指定Context
     */
    public void requestAdWithContext(int entranceId, int order, Context context) {

        // Only this entry point checks AD_ENABLED; the other request methods go straight to
        // dispatch.
        if (!AppConfig.AD_ENABLED) {
            return;
        }
        int adPosition = adDispatcher.getAdPosition(entranceId);
        if (isAdAvailable(adPosition)) {
            dispatchAdRequest(AdRequest.create(entranceId, order).setAdPosition(adPosition).setContext(context));
        }
    }

    /**
     * 默认位广告
     */
    public AdItem getDefaultAd() {
        return getAdByType(22);
    }

    /**
     * The first ad of the function that asked last, or null when none is loaded.
     */
    public AdData getAd() {
        return getFirstAd(functionEntrance);
    }

    /**
     * The first ad loaded for the entrance, or null when none is loaded.
     */
    public AdData getFirstAd(int entrance) {
        AdItem item = getAdByType(entrance);
        return item != null && !item.getAdList().isEmpty() ? item.getAdList().get(0) : null;
    }

    /**
     * 根据类型获取广告
     *
     * @param entrance 入口
     */
    public AdItem getAdByType(int entrance) {
        // The counter is set to 0 on every fetch, even when the cache has no ad for the entrance.
        ServiceLocator.getInstance().getPreferences().putLong("key_done_ad_request_counts", 0L);
        Logger.log("BCleanAdManager", "完成页请求全局缓存广告，请求数置０");
        return adCache.getAd(entrance);
    }

    //---------------业务层面的接口 end---------------------------------------------------------

    //---------------内部调用者 start------------------------------------------------------------

    public void release() {

    }

    //---------------内部调用者 end--------------------------------------------------------------

    //--------------广告请求调度 start----------------------------------------------------------

    private void dispatchAdRequest(final AdRequest request) {
        Logger.log("BCleanAdManager", "BCleanAdEntrance :  " + request.getEntrance() + "  入口的广告请求");
        int position;
        // The loop flag selects the three-argument lookup, which also takes the order.
        if (request.isAlwaysLoop()) {//总是使用循环类广告
            position = adDispatcher.getAdPosition(request.getEntrance(), true, request.getOrder());
        } else {
            position = adDispatcher.getAdPosition(request.getEntrance(), request.getOrder());
        }

        if (isAdAvailable(position)) {
            if ("sdspeed".equals("onetap")) {
            }

            request.setAdPosition(position);
            // The lock screen request is dropped only when the remote config exists, is disabled,
            // and its position is 0. If the config is missing (null), the request still goes out.
            if (request.getEntrance() == 19) {//锁屏
                ChgLockAdConfig chgLockAdConfig = ChgLockAdConfig.load(appContext, "key_remote_control_chglock_ad_position");
                if (chgLockAdConfig != null && !chgLockAdConfig.isEnabled() && chgLockAdConfig.getAdPosition() == 0) {
                    return;
                }
            }
            adCache.request(request);
        }

    }

    public void onEventMainThread(AdEntranceEvent event) {
        functionEntrance = event.getEntrance();
        handleAdEvent(event.getEntrance(), event.getOrder());
    }

    /**
     * Unlike entrance events, show events are not gated on sdkReady.
     */
    public void onEventMainThread(AdShowEvent event) {
        int position = adDispatcher.getAdPosition(event.getEntrance());
        if (isAdAvailable(position)) {
            adCache.handleShowEvent(event, position);
        }
    }

    private void handleAdEvent(int entrance, int order) {
        // Entrance events that come before SDK init are dropped, not queued.
        if (!sdkReady) {
            return;
        }
        int position = adDispatcher.getAdPosition(entrance);
        if (isAdAvailable(position)) {
            adCache.requestByEntrance(entrance, order, position);
        }
    }

    //--------------广告请求调度 end------------------------------------------------------------

    //--------------广告曝光点击统计 start-------------------------------------------------------

    /**
     * 当前广告展示
     *
     * @param entrance   入口
     * @param adOrders   广告位序号（可指定多个位置）
     */
    public void showAdEntrance(int entrance, int... adOrders) {
        Logger.log("BCleanAdManager", "entrance = " + entrance + " 广告展示");
        adCache.onAdShown(entrance, adOrders);
    }

    /**
     * 当前广告点击
     *
     * @param entrance   入口
     * @param adOrders   广告位序号（可指定多个位置）
     */
    public void clickAdEntrance(int entrance, int... adOrders) {
        Logger.log("BCleanAdManager", "entrance = " + entrance + " 广告点击");
        adCache.onAdClicked(entrance, adOrders);
    }

    //--------------广告曝光点击统计 end---------------------------------------------------------

    public void bindMopubAd(final View moPubView, final AdData adData, final boolean checkClick) {
        Logger.log("BCleanAdManager", "recordMopubAdClick");
        // adData must hold a MoPub ad; a null here fails on renderAdView.
        final NativeAd nativeAd = adData.getMopubAd();
        nativeAd.renderAdView(moPubView);
        // The listener is attached before prepare so impressions and clicks tracked after prepare
        // reach it. With checkClick false, neither a show upload nor a click record happens.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {

            @Override
            public void onImpression(View view) {
                if (checkClick) {
                    Logger.log("BCleanAdManager", "recordMopubAdClick onImpression");
                    AdViewBinder.uploadShow(appContext, adData);
                }
            }

            @Override
            public void onClick(View view) {
                if (checkClick) {
                    Logger.log("BCleanAdManager", "recordMopubAdClick onClick");
                    adCache.onMopubClicked(adData.getModuleData(), nativeAd);
                }
            }
        });

        nativeAd.prepare(moPubView);
    }

    /**
     * Pause, reset and refresh events all route here; they do nothing until the SDK is ready.
     */
    public void refreshAd() {
        if (isReady()) {
            adCache.refresh();
        }
    }

    public void onEventMainThread(AdPauseEvent event) {
        refreshAd();
    }

    public void onEventMainThread(AdResetEvent event) {
        refreshAd();
    }

    public void onEventMainThread(AdRefreshEvent event) {
        refreshAd();
    }

    /**
     * The user entered a function (2 is the memory boost).
     */
    public void onFunctionEnter(int functionId) {
        StatisticsReporter.report("function_enter", functionId);
    }

    public boolean isAdBlocked() {
        return false;
    }

    //返回10的位置不请求广告
    private boolean isAdAvailable(int position) {
        return position != 10;
    }
}
