package com.solrelix.boost.function.installapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.broadcast.event.AppRemovedEvent;
import com.solrelix.boost.function.clean.manager.CleanHelper;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;

/**
 * Hears apps being installed and removed (not updated). An install opens the dialog of function
 * 39, with the installer APK; a removal opens that of function 40, with what the app left behind,
 * and tells the screens. Each dialog takes the ad loaded for its entrance, the function's number,
 * and the next one is loaded.
 */
public class InstallAppAdManager {

    private static final int INSTALL = 39;
    private static final int UNINSTALL = 40;

    private final Context context;

    private InstallAppAdManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    onPackageChanged(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()),
                            intent.getData().getSchemeSpecificPart());
                }
            }
        }, filter);
        BCleanApplication.getEventBus().register(this);
    }

    /**
     * Called once, at the app's start.
     */
    public static void init(Context context) {
        new InstallAppAdManager(context.getApplicationContext());
    }

    private void onPackageChanged(boolean added, String packageName) {
        if (added) {
            InstallAppAdActivity.start(context, INSTALL, packageName, null, takeAd(INSTALL));
        } else {
            BCleanApplication.postEvent(new AppRemovedEvent(packageName));
            InstallAppAdActivity.start(context, UNINSTALL, packageName,
                    CleanHelper.findResidue(context, packageName), takeAd(UNINSTALL));
        }
    }

    private AdData takeAd(int entrance) {
        if (!AdManager.isReady()) {
            return null;
        }
        AdData ad = AdManager.getInstance().getFirstAd(entrance);
        AdManager.getInstance().requestAd(entrance, 0);
        return ad;
    }

    /**
     * Arrives on the thread that started the ad SDK; the requests are made on the main thread.
     */
    public void onEvent(AdLoadedEvent event) {
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isReady()) {
                    AdManager.getInstance().requestAd(INSTALL, 0);
                    AdManager.getInstance().requestAd(UNINSTALL, 0);
                }
            }
        });
    }
}
