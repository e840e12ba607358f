package com.solrelix.boost.function.installapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.feellucky.event.LuckyCardClickEvent;
import com.solrelix.boost.function.clean.bean.JunkItem;

/**
 * The dialog shown after an app was installed (function 39: its installer APK can go) or
 * uninstalled (function 40: what it left behind can go), with the ad loaded for it when there is
 * one.
 */
public class InstallAppAdActivity extends Activity {

    private static final String EXTRA_FUNCTION_ID = "function_id";
    private static final String EXTRA_PACKAGE = "package_name";

    private static AdData sAdData;
    private static JunkItem sJunkItem;

    private AdData adData;

    /**
     * @param junkItem what the uninstalled app left behind, or null
     * @param adData   the ad to show, or null for none
     */
    public static void start(Context context, int functionId, String packageName, JunkItem junkItem, AdData adData) {
        sAdData = adData;
        sJunkItem = junkItem;
        Intent intent = new Intent(context, InstallAppAdActivity.class)
                .putExtra(EXTRA_FUNCTION_ID, functionId)
                .putExtra(EXTRA_PACKAGE, packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app_ad);
        adData = sAdData;
        JunkItem junkItem = sJunkItem;
        sAdData = null;
        sJunkItem = null;
        BCleanApplication.getEventBus().register(this);
        new InstallAppAdView(this, (ViewGroup) findViewById(R.id.install_app_ad_root))
                .show(getIntent().getStringExtra(EXTRA_PACKAGE), junkItem, new Handler());
    }

    public int getFunctionId() {
        return getIntent().getIntExtra(EXTRA_FUNCTION_ID, 0);
    }

    public AdData getAdData() {
        return adData;
    }

    @Override
    protected void onDestroy() {
        BCleanApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The ad's close view was tapped.
     */
    public void onEventMainThread(LuckyCardClickEvent event) {
        finish();
    }
}
