package com.solrelix.boost.function.wifichecker;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sdspeed.cleaner.R;

/**
 * Runs the Wi-Fi check and shows its result. The inner entrance is opened from the app, the outer
 * one from outside it (the notification); each has its own request code.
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

    public static void start(Context context, Entrance entrance) {
        Intent intent = new Intent(context, WifiCheckerActivity.class);
        intent.putExtra(EXTRA_ENTRANCE, entrance.name());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        getSupportFragmentManager().beginTransaction()
                .add(R.id.wifi_fragment_container, mResultFragment)
                .commitNow();
        WifiCheckReporter.report("f000_", "wifi_enter", mEntrance == Entrance.Outer ? "2" : "1");
        ViewModelProviders.of(this).get(WifiCheckerViewModel.class).check();
    }

    public Entrance currentEntrance() {
        return mEntrance;
    }

    public int requestCodeFor(Entrance entrance) {
        return entrance == Entrance.Outer ? REQUEST_CODE_OUTER : REQUEST_CODE_INNER;
    }

    public WifiCheckResultFragment getResultFragment() {
        return mResultFragment;
    }

    /**
     * The result went on into the notification: this screen has done its part.
     */
    public void onResultShown() {
        WifiCheckReporter.report("f000_", "wifi_result_show", mEntrance == Entrance.Outer ? "2" : "1");
    }
}
