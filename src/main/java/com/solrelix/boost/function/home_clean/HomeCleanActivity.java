package com.solrelix.boost.function.home_clean;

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

/**
 * The result dialog of a quick clean from the home screen: what was freed, and the ad loaded for
 * the clean's ad module when there is one.
 */
public class HomeCleanActivity extends Activity {

    private static final String EXTRA_TYPE = "clean_type";
    private static final String EXTRA_MODULE_ID = "virtual_module_id";

    private static AdData sLuckyAd;

    private AdData luckyAd;
    private Integer virtualModuleId;

    /**
     * @param cleanedSize the megabytes freed, or the entries for the privacy clean
     * @param luckyAd     the ad to show, or null for none
     */
    public static void start(Context context, HomeCleanType type, int virtualModuleId, long cleanedSize, AdData luckyAd) {
        HomeCleanData.setCleanedSize(cleanedSize);
        sLuckyAd = luckyAd;
        Intent intent = new Intent(context, HomeCleanActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_MODULE_ID, virtualModuleId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_clean);
        luckyAd = sLuckyAd;
        sLuckyAd = null;
        virtualModuleId = getIntent().hasExtra(EXTRA_MODULE_ID) ? getIntent().getIntExtra(EXTRA_MODULE_ID, 0) : null;
        HomeCleanType type = (HomeCleanType) getIntent().getSerializableExtra(EXTRA_TYPE);
        BCleanApplication.getEventBus().register(this);
        new HomeCleanAdView(this, type, (ViewGroup) findViewById(R.id.home_clean_root)).show(new Handler());
    }

    public AdData getLuckyAd() {
        return luckyAd;
    }

    public Integer getVirtualModuleId() {
        return virtualModuleId;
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
