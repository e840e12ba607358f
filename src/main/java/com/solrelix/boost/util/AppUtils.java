/*
 * Static helpers that answer app-wide questions: fixed type and source ids, the package version,
 * whether certain apps are installed, the device region, and install-age figures.
 * getFirstStartTime feeds both getInstallDays and getCalculatedDays, so they share its fallback
 * from the package install time to a stored preference.
 */
package com.solrelix.boost.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.solrelix.boost.R;
import com.solrelix.boost.application.AppConstants;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.config.AppEnv;
import com.solrelix.boost.function.gameboost.util.LocaleUtils;
import com.solrelix.boost.core.ServiceLocator;
import com.cs.bd.ad.AdSdkApi;

import java.util.Calendar;

// 应用程序工具类
public class AppUtils {

    /**
     * Fixed source id that getSourceId returns whatever context is passed in.
     */
    private static final String sourceId = String.valueOf(360);

    private static final String typeId = String.valueOf(1);

    /**
     * 获取typeID
     */
    public static String getTypeId(Context context) {
        return typeId;
    }

    public static String getSourceId(Context context) {
        return sourceId;
    }

    /**
     * Returns an empty string when the package lookup throws; the stack trace is printed and the
     * exception is not rethrown.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getPlatformCode() {
        return String.valueOf(AppEnv.PLATFORM_CODE);
    }

    /**
     * True if either of the two listed package names is installed.
     */
    public static boolean isFacebookInstalled(Context context) {
        return PackageUtils.isAppInstalled(context, "com.facebook.katana") ||
                PackageUtils.isAppInstalled(context, "com.facebook.lite");
    }

    public static boolean isPlayStoreInstalled(Context context) {
        return PackageUtils.isAppInstalled(context, "com.android.vending");
    }

    public static boolean isChinaRegion(Context context) {
        String region = LocaleUtils.getRegion(context);
        // The match ignores case, so "CN" and "cn" both count; a null region gives false.
        return "cn".equalsIgnoreCase(region);
    }

    /**
     * <br>功能简述:获取首次启动时间, 优先取安装时间
     *
     * @return 首次启动时间
     */
    public static long getFirstStartTime() {
        long installTime = PackageUtils.getFirstInstallTime(BCleanApplication.getAppContext(),
                AppConstants.PACKAGE_NAME);
        // A zero install time falls back to the stored first-start value, which defaults to 0 when
        // it was never written.
        if (installTime == 0) {
            installTime = ServiceLocator.getInstance().getPreferences().getLong("key_first_start_app_time", 0L);
        }
        return installTime;
    }

    /**
     * <br>功能简述:得到安装天数
     *
     * @return 安装天数
     */
    public static int getInstallDays() {
        // Integer division truncates: 36 hours since first start gives 1, while 20 hours gives 0
        // and is raised to 1 below, as is any negative result.
        int installDays = (int) ((System.currentTimeMillis() - getFirstStartTime()) / DateUtils.DAY_IN_MILLIS);
        if (installDays <= 0) {
            installDays = 1;
        }
        return installDays;
    }

    public static int getCalculatedDays(Context context) {
        // Day counting is handed to the ad SDK, given the same first-start time.
        return AdSdkApi.calculateCDays(context, getFirstStartTime());
    }

    public static String getLegalNoticeText(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        // The current year is passed as a format argument, and any literal "2016" left in the text
        // is then also replaced by it.
        String result = context.getString(R.string.law_one_setting_about, currentYear);
        // 若文案中含有2016则替换为当前年份
        String should2016Year = "2016";
        return result.replace(should2016Year, String.valueOf(currentYear));
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }
}
