// Stand-in for the commerce ad SDK's entry point (com.cs.bd.ad), an ad service that no registry
// serves. It fetches nothing: a module's source comes from the SDK's local copy of its server's
// config (the "cs_ad_sdk_config" preferences, key "module_<id>", a JSON object with source,
// codeId, style and appId), which only that server fills. A module without it fails with error 1;
// otherwise the SDK hands the load to the app's outer loader and reports what it hands back.
// Statistics are logged under the tag "AdSdkApi" and sent nowhere.
package com.cs.bd.ad;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cs.bd.ad.avoid.ref.AvoidManager;
import com.cs.bd.ad.bean.AdModuleData;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

public class AdSdkApi {

    private static final String TAG = "AdSdkApi";

    /**
     * The calendar days from the day of firstStartTime to today; 0 on that day itself.
     */
    public static int calculateCDays(Context context, long firstStartTime) {
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(firstStartTime)) / (24f * 60 * 60 * 1000));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void setEnableLog(boolean enable) {
        Log.i(TAG, "setEnableLog " + enable);
    }

    public static void initSDK(Context context, String productId, String userId, String channel, String sourceId, ClientParams params) {
        Log.i(TAG, "initSDK productId=" + productId + " userId=" + userId + " channel=" + channel + " sourceId=" + sourceId + " " + params);
    }

    public static void setClientParams(Context context, ClientParams params) {
        Log.i(TAG, "setClientParams " + params);
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Without its server the SDK knows no reason to keep ads from this user.
     */
    public static void requestNoad(Context context, boolean request, AvoidManager.NoadListener listener) {
        listener.onNoadFinish(false);
    }

    public static void loadAd(Context context, int moduleId, OuterAdLoader outerAdLoader, final AdLoadListener listener) {
        String config = context.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).getString("module_" + moduleId, null);
        final AdModuleData module;
        try {
            if (config == null) {
                listener.onAdFail(1);
                return;
            }
            JSONObject json = new JSONObject(config);
            module = new AdModuleData(moduleId, json.getString("source"), json.getString("codeId"), json.optInt("style"), json.optString("appId"));
        } catch (JSONException e) {
            listener.onAdFail(1);
            return;
        }
        outerAdLoader.loadAd(module, new OuterAdLoader.OuterSdkAdSourceListener() {
            @Override
            public void onFinish(SdkAdSourceAdInfoBean bean) {
                listener.onAdLoaded(module, bean.getAdViewList(module.getCodeId()));
            }

            @Override
            public void onException(int code) {
                listener.onAdFail(code);
            }

            @Override
            public void onAdShowed(Object ad) {
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdClicked(Object ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed(Object ad) {
                listener.onAdClosed(ad);
            }
        });
    }

    public static void sdkAdShowStatistic(Context context, AdModuleData module, Object ad) {
        Log.i(TAG, "show module=" + module.getModuleId() + " code=" + module.getCodeId());
    }

    public static void sdkAdClickStatistic(Context context, AdModuleData module, Object ad) {
        Log.i(TAG, "click module=" + module.getModuleId() + " code=" + module.getCodeId());
    }

    public interface AdLoadListener {

        void onAdLoaded(AdModuleData module, List<Object> ads);

        void onAdFail(int code);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);
    }
}
