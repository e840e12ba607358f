package com.solrelix.boost.function.openappad.ui;

import android.os.Bundle;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.event.AdFinishedEvent;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.util.config.AppConfig;

/**
 * The screen the app's launch opens first: once the ad SDK is ready it asks for the open-app
 * splash (entrance 5) with itself as the screen the splash shows on, and goes on to the home screen
 * when the splash is dismissed or fails, or at once when ads are off.
 */
public class OpenAppAdActivity extends BaseActivity {

    private static final int ENTRANCE = 5;

    private boolean requested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_app_ad);
        if (!AppConfig.AD_ENABLED) {
            goHome();
            return;
        }
        BCleanApplication.getEventBus().register(this);
        if (AdManager.isReady()) {
            requestSplash();
        }
    }

    private void requestSplash() {
        if (!requested && !isFinishing()) {
            requested = true;
            AdManager.getInstance().requestAdWithContext(ENTRANCE, 0, this);
        }
    }

    public void onEventMainThread(AdLoadedEvent event) {
        requestSplash();
    }

    public void onEventMainThread(AdFinishedEvent event) {
        if (event.getEntrance() == ENTRANCE) {
            goHome();
        }
    }

    private void goHome() {
        if (!isFinishing()) {
            startActivity(BCleanApplication.getMainIntent(this));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        BCleanApplication.getEventBus().unregister(this);
        super.onDestroy();
    }
}
