package com.solrelix.boost.function.wifichecker;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.sdspeed.cleaner.R;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;

/**
 * Runs the Wi-Fi check and shows its result. The inner entrance is opened from the app and shows
 * the result once the check is done; the outer one, opened from outside the app (the
 * notification), shows it at once. Each has its own request code, under which its ad is loaded.
 */
public class WifiCheckerActivity extends FragmentActivity {

    public static final String EXTRA_ENTRANCE = "extra_entrance";

    public enum Entrance {
        Inner, Outer
    }

    private static final int REQUEST_CODE_INNER = 55;
    private static final int REQUEST_CODE_OUTER = 56;

    private Entrance mEntrance;
    private WifiCheckResultFragment mResultFragment;

    public static Entrance entranceFor(int requestCode) {
        return requestCode == REQUEST_CODE_OUTER ? Entrance.Outer : Entrance.Inner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String entrance = getIntent().getStringExtra(EXTRA_ENTRANCE);
        mEntrance = entrance == null ? Entrance.Inner : Entrance.valueOf(entrance);
        setContentView(R.layout.activity_wifi_checker);
        mResultFragment = new WifiCheckResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.wifi_fragment_container, mResultFragment);
        if (mEntrance == Entrance.Inner) {
            transaction.hide(mResultFragment);
        }
        transaction.commitNow();
        WifiCheckerViewModel viewModel = ViewModelProviders.of(this).get(WifiCheckerViewModel.class);
        viewModel.resultLiveData().observe(this, new Observer<WifiCheckInfo>() {
            @Override
            public void onChanged(WifiCheckInfo info) {
                if (info != null && info.getStatus() != WifiCheckInfo.Status.Checking && mResultFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(mResultFragment).commit();
                }
            }
        });
        WifiCheckReporter.report("f000_", "wifi_enter", String.valueOf(requestCodeFor(mEntrance)));
        viewModel.check();
    }

    /**
     * The result's view is there now: hands it the ad loaded for this entrance, and loads the next.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (AdManager.isReady()) {
            int requestCode = requestCodeFor(mEntrance);
            AdData ad = AdManager.getInstance().getFirstAd(requestCode);
            if (ad != null) {
                mResultFragment.setAdInfo(ad);
            }
            AdManager.getInstance().requestAd(requestCode, 0);
        }
    }

    public Entrance currentEntrance() {
        return mEntrance;
    }

    public int requestCodeFor(Entrance entrance) {
        return entrance == Entrance.Outer ? REQUEST_CODE_OUTER : REQUEST_CODE_INNER;
    }

    /**
     * The result went on into the notification with its ad.
     */
    public void onResultShown() {
        WifiCheckReporter.report("f000_", "wifi_result_show", String.valueOf(requestCodeFor(mEntrance)));
    }
}
