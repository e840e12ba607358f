/*
 * Shows a full-screen ad whose view is prepared by ScreenOnAdManager. startAd and
 * startAdWithInterstitial launch it in a new task that stays out of recents and history; the
 * second also sets the "show_inter" extra. onCreate registers two event-bus subscribers that close
 * the screen on module 36 events, then takes the manager's ad view, finishing at once if none is
 * ready, and centres it in a holder. The close button posts a module 36 "click" action. onDestroy
 * posts "destroy" unless an interstitial was requested, destroys the ad view and unregisters any
 * subscriber still on the bus.
 */
package com.solrelix.boost.function.screenonad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.EventSubscriber;
import com.solrelix.boost.eventbus.event.ActionEvent;
import com.solrelix.boost.eventbus.event.AdClickEvent;
import com.solrelix.boost.function.screenonad.ScreenOnAdConfig;
import com.solrelix.boost.function.screenonad.ScreenOnAdManager;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;

public class ScreenOnAdActivity extends BaseActivity {

    private ScreenOnAdBaseView adView;
    private EventSubscriber<AdClickEvent> adClickSubscriber;
    private EventSubscriber<ActionEvent> actionSubscriber;

    /**
     * NEW_TASK lets a non-activity context such as a service or receiver start it. NO_HISTORY
     * removes the activity once the user leaves it.
     */
    public static void startAd(Context context) {
        Intent intent = new Intent(context, ScreenOnAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Same flags as startAd. The "show_inter" extra is read in both onCreate and onDestroy.
     */
    public static void startAdWithInterstitial(Context context) {
        Intent intent = new Intent(context, ScreenOnAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("show_inter", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each subscriber unregisters itself when a module 36 event arrives, else at onDestroy.
        // Events from other modules leave it registered.
        BCleanApplication.getEventBus().register(adClickSubscriber = new EventSubscriber<AdClickEvent>() {
            @Override
            public void onEventMainThread(AdClickEvent event) {
                if (event.getModuleId() == 36) {
                    finish();
                    BCleanApplication.getEventBus().unregister(this);
                }
            }
        });

        BCleanApplication.getEventBus().register(actionSubscriber = new EventSubscriber<ActionEvent>() {
            @Override
            public void onEventMainThread(ActionEvent event) {
                if (event.getModuleId() == 36) {
                    finish();
                    BCleanApplication.getEventBus().unregister(this);
                }
            }
        });

        // The interstitial is requested before the ad view check, so it is shown even when this
        // activity then finishes for lack of a view.
        if (getIntent().getBooleanExtra("show_inter", false)) {
            ScreenOnAdManager.getInstance().showInterstitialAd(this);
        }

        // The local shadows the field, and the field is set only after both null checks pass. When
        // the activity finishes early, onDestroy therefore finds adView null and skips destroy.
        final ScreenOnAdBaseView adView = ScreenOnAdManager.getInstance().getAdView();
        if (adView == null || adView.getAdRootView() == null) {
            finish();
            return;
        } else {
            adView.setActivity(this);
        }

        // The layout is inflated only once an ad root view is known to exist.
        setContentView(R.layout.screen_on_ad_parent_layout);

        FrameLayout adWrapper = (FrameLayout) findViewById(R.id.fl_ad_holder);
        this.adView = adView;
        // Full width and natural height, centred in the holder.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adWrapper.addView(adView.getAdRootView(), lp);

        findViewById(com.sdspeed.cleaner.R.id.ad_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close clicks are reported to statistics only when the configured close-button
                // mode is 3.
                if (ScreenOnAdConfig.getInstance().getCloseButtonMode() == 3) {
                    StatisticsEvent2 event = new StatisticsEvent2();
                    event.eventKey = "c000_outen_cli";
                    event.entrance = "1";
                    event.type = "2";
                    StatisticsReporter.report(event);
                }

                // This posts the same module 36 action that actionSubscriber matches on, so that
                // subscriber can also finish and unregister itself.
                ActionEvent event = new ActionEvent(-1, 36, -1);
                event.setAction("click");
                BCleanApplication.getEventBus().post(event);

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With an interstitial requested, no "destroy" action is posted for this screen.
        if (!getIntent().getBooleanExtra("show_inter", false)) {
            ActionEvent event = new ActionEvent(-1, 36, -1);
            event.setAction("destroy");
            BCleanApplication.getEventBus().post(event);
        }

        if (adView != null) {
            adView.destroy();
        }
        // Subscribers that already removed themselves after a module 36 event are skipped by the
        // isRegistered check.
        for (Object subscriber : new Object[]{adClickSubscriber, actionSubscriber}) {
            if (BCleanApplication.getEventBus().isRegistered(subscriber)) {
                BCleanApplication.getEventBus().unregister(subscriber);
            }
        }
    }
}
