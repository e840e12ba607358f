/*
 * Sets up the app process and gives static access to the application, a main-thread Handler and
 * one shared event bus. onCreate stores the instance and reads the launch info. It then starts
 * analytics, the buy channel, the ad and push SDKs, screen-on ads, the Wi-Fi receiver and
 * install-app ads, in that order. Finally it marks the service locator initialised and posts
 * InitFinishedEvent.
 */
package com.solrelix.boost.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.analytics.UmengHelper;
import com.solrelix.boost.buychannel.BuyChannelManager;
import com.solrelix.boost.buychannel.BuyChannelUpdateEvent;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.eventbus.EventSubscriber;
import com.solrelix.boost.eventbus.event.InitFinishedEvent;
import com.solrelix.boost.function.installapp.InstallAppAdManager;
import com.solrelix.boost.function.screenonad.ScreenOnAdManager;
import com.solrelix.boost.function.wifichecker.WifiConnectReceiver;
import com.solrelix.boost.util.adsdk.AdSdkHelper;

import de.greenrobot.event.AppEventBus;
import de.greenrobot.event.EventBus;

public class BCleanApplication extends Application {

    private static BCleanApplication sInstance;
    /**
     * Bound to the main looper, so runnables given to post and postDelayed run on the UI thread
     * from whichever thread calls them.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created when the class loads, so events can be posted before onCreate; the whole process
     * shares this one bus.
     */
    private static final EventBus sEventBus = new AppEventBus();
    private static LaunchInfo sLaunchInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the calls below can use getApp and getAppContext. Before this runs,
        // getApp returns null and getAppContext throws a NullPointerException.
        sInstance = this;
        sLaunchInfo = new LaunchInfo(this);
        UmengHelper.init(this);
        // Registered before BuyChannelManager.init, so the subscriber is already listening when
        // the manager starts.
        sEventBus.register(buyChannelListener);
        BuyChannelManager.init(this);
        AdSdkHelper.initTtAdSdk(this);
        AdSdkHelper.initDynamicLoader(this);
        AdSdkHelper.initPushSdk(this);
        ScreenOnAdManager.init(this);
        WifiConnectReceiver.register(this);
        InstallAppAdManager.init(this);
        ServiceLocator.getInstance().setInitialized();
        // Posted last, after every init call above has returned.
        postEvent(new InitFinishedEvent());
    }

    /**
     * Hands each new buy channel on to the commerce SDK and the dynamic loader.
     */
    private final EventSubscriber<BuyChannelUpdateEvent> buyChannelListener = new EventSubscriber<BuyChannelUpdateEvent>() {
        @Override
        public void onEventMainThread(BuyChannelUpdateEvent event) {
            BuyChannelManager manager = BuyChannelManager.getInstance();
            AdSdkHelper.updateClientParams(BCleanApplication.this, manager.getBuyChannel(), manager.getBuyChannelCode());
            AdSdkHelper.updateUserFrom(BCleanApplication.this, manager.getBuyChannel(), manager.getBuyChannelCode());
        }
    };

    public static LaunchInfo getLaunchInfo() {
        return sLaunchInfo;
    }

    /**
     * Opens the home screen.
     */
    public static Intent getMainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    public static BCleanApplication getApp() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    /**
     * The app's event bus, used by the screens and the managers alike.
     */
    public static EventBus getEventBus() {
        return sEventBus;
    }

    public static void postEvent(Object event) {
        sEventBus.post(event);
    }

    public static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }
}
