/*
 * Configures the commercial ad, dynamic-loading and Toutiao ad SDKs from the app's buy channel,
 * first-start time and upgrade-user flag. initCommerceSdk and updateClientParams build the same
 * kind of ClientParams: the first passes it to SDK init, and the second replaces it later with a
 * channel and code supplied by the caller. updateUserFrom does the same for the dynamic loader's
 * user origin and creates that loader's params object on first use. Channel data comes from
 * BuyChannelManager and the first-start time from AppUtils.
 */
package com.solrelix.boost.util.adsdk;

import android.content.Context;
import android.content.Intent;

import com.solrelix.boost.abtest.ABTest;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.application.AppConstants;
import com.solrelix.boost.appinfo.AppInfo;
import com.solrelix.boost.buychannel.BuyChannelManager;
import com.solrelix.boost.dyload.DynamicClientParams;
import com.solrelix.boost.util.AppUtils;
import com.solrelix.boost.util.config.AppConfig;
import com.solrelix.boost.util.log.Logger;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.update.AbsClientParams;
import com.cs.statistic.utiltool.UtilTool;

public class AdSdkHelper {
    /**
     * Resolved once when the class loads: it is "999" only when both logging and test mode are on,
     * and "1" otherwise.
     */
    private static final String pushEntry = resolvePushEntry();
    /**
     * Network type lists handed to the Toutiao builder's direct-download setting in initTtAdSdk.
     */
    private static int[] defaultNetworkTypes = {0};
    private static int[] alternateNetworkTypes = {4, 5, 3, 2, 1};

    private static String resolvePushEntry() {
        return (Logger.LOG_ENABLED && AppConfig.isTestMode) ? "999" : "1";
    }

    public static void initCommerceSdk(Context context, String channel) {
        // SDK logging is set only when app logging is on; otherwise the SDK's default is left
        // untouched.
        if (Logger.LOG_ENABLED) {
            AdSdkApi.setEnableLog(Logger.LOG_ENABLED);
            Logger.log("BCleanAdSdkHelper", "商业化SDK设置Log为" + (Logger.LOG_ENABLED ? "开" : "关"));
        }

        String productId = AppConstants.PRODUCT_ID;
        String userId = UtilTool.getUserId(context);
        String sourceId = AppUtils.getSourceId(context);
        String buyChannel = BuyChannelManager.getInstance().getBuyChannel();
        int buyChannelCode = BuyChannelManager.getInstance().getBuyChannelCode();
        boolean upgradeUser = ABTest.getInstance().isUpGradeUser();
        long firstStartTime = AppUtils.getFirstStartTime();
        long startTime = System.currentTimeMillis();
        Logger.log("BCleanAdSdkHelper", "初始化商业化SDK");
        // The buy channel code travels as a string through setUseFrom, next to the channel name
        // given to the constructor.
        ClientParams clientParams = new ClientParams(buyChannel, firstStartTime, upgradeUser);
        clientParams.setUseFrom(String.valueOf(buyChannelCode));
        AdSdkApi.initSDK(context, productId, userId, channel, sourceId, clientParams);
        // Logs the elapsed milliseconds, measured from startTime, which is taken just before the
        // params are built.
        Logger.log("cost_log_sdk_init", "initCommerceSdk: " + (System.currentTimeMillis() - startTime));

    }

    /**
     * Rebuilds ClientParams the same way initCommerceSdk does, but uses the channel and code
     * passed in instead of reading them from BuyChannelManager, and applies the result with
     * setClientParams.
     */
    public static void updateClientParams(Context context, String buyChannel, int buyChannelCode) {
        boolean upgradeUser = ABTest.getInstance().isUpGradeUser();
        long firstStartTime = AppUtils.getFirstStartTime();
        ClientParams clientParams = new ClientParams(buyChannel, firstStartTime, upgradeUser);
        clientParams.setUseFrom(String.valueOf(buyChannelCode));
        AdSdkApi.setClientParams(context, clientParams);
    }

    public static void initPushSdk(Context context) {
        if (Logger.LOG_ENABLED) {
            Logger.log("BCleanAdSdkHelper", "设置通知推送SDK的Log为" + (Logger.LOG_ENABLED ? "开" : "关"));
        }

        long firstStartTime = AppUtils.getFirstStartTime();
        String sourceId = AppUtils.getSourceId(context);
        Logger.log("BCleanAdSdkHelper", "通知栏推送SDK的入口为: " + pushEntry);
        String buyChannel = BuyChannelManager.getInstance().getBuyChannel();
        int buyChannelCode = BuyChannelManager.getInstance().getBuyChannelCode();
        boolean upgradeUser = ABTest.getInstance().isUpGradeUser();
        Logger.log("BCleanAdSdkHelper", "初始化通知栏推送SDK");
    }

    public static void initDynamicLoader(Context context) {
        // The test AB server flag follows test mode and is set before the client params are
        // touched.
        DyManager.setUseTestAbServer(AppConfig.isTestMode);
        int buyChannelCode = BuyChannelManager.getInstance().getBuyChannelCode();
        updateUserFrom(context, BuyChannelManager.getInstance().getBuyChannel(), buyChannelCode);
    }

    public static void updateUserFrom(Context context, String buyChannel, int buyChannelCode) {
        // An existing params object is changed in place; a new DynamicClientParams is created and
        // registered with the manager only when none is set.
        AbsClientParams clientParams = DyManager.getInstance(context).getClientParams();
        if (clientParams == null) {
            clientParams = new DynamicClientParams();
            clientParams.setUserFrom(buyChannel, String.valueOf(buyChannelCode));
            DyManager.getInstance(context).setClientParams(clientParams);
        } else {
            clientParams.setUserFrom(buyChannel, String.valueOf(buyChannelCode));
        }
    }

    public static void startAdActivity(Context context, Intent intent) {
        // The application context is passed on in place of the caller's context.
        AdSdkApi.startActivity(context.getApplicationContext(), intent);
    }

    /**
     * 初始化头条SDK
     */
    public static void initTtAdSdk(Context context) {
        // The app's AdManager is initialised before the Toutiao SDK itself.
        AdManager.init(context);

        // Builder settings: texture view rendering, notifications allowed, pages may show while
        // the screen is locked, debug off and multi-process support on.
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(AppInfo.getInstance().getTtAppId())
                .useTextureView(true)
                .appName("APP测试媒体")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .supportMultiProcess(true);
        if ("huawei".equalsIgnoreCase("vivo")) {
            builder.directDownloadNetworkType(defaultNetworkTypes);
        } else {
            builder.directDownloadNetworkType(alternateNetworkTypes);
        }
        TTAdSdk.init(context, builder.build());
    }
}
