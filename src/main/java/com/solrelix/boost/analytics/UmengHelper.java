/*
 * Starts Umeng analytics and push with the app key and push secret read from AppInfo, under the
 * fixed channel label "vivo", with the SDK's own logging turned off.
 */
package com.solrelix.boost.analytics;

import android.app.Application;

import com.solrelix.boost.appinfo.AppInfo;
import com.solrelix.boost.util.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengHelper {
    public static void init(Application application) {
        Logger.debug("pushHelper", "umeng init");
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(application, AppInfo.getInstance().getUmengAppKey(), "vivo",
                UMConfigure.DEVICE_TYPE_PHONE, AppInfo.getInstance().getUmengPushSecret());
        // Crash capture and automatic page tracking are switched on only after the SDK has been
        // initialised.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
