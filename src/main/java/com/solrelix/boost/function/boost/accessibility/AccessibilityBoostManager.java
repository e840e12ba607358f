package com.solrelix.boost.function.boost.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.ServiceLocator;

/**
 * The boost that stops apps through the app's accessibility service, and its guide.
 */
public class AccessibilityBoostManager {

    public static int mode;
    public static int functionId;
    public static int sGuideType;
    public static int sEntrance;

    private static final String KEY_GUIDE_IGNORED = "accessibility_guide_ignored";
    private static AccessibilityBoostManager sInstance;

    private boolean mBoostRequested;
    private boolean mGuiding;

    public static synchronized AccessibilityBoostManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccessibilityBoostManager();
        }
        return sInstance;
    }

    /**
     * Supported only where the app declares its accessibility service.
     */
    public static boolean isSupported() {
        Context context = BCleanApplication.getAppContext();
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, BoostAccessibilityService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the user has turned on the boost's own accessibility service.
     */
    public boolean isServiceEnabled() {
        Context context = BCleanApplication.getAppContext();
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String service = new ComponentName(context, BoostAccessibilityService.class).flattenToString();
        return services != null && services.contains(service);
    }

    /**
     * Whether the user asked for the accessibility boost and its service is on.
     */
    public boolean isAccessibilityEnabled() {
        return mBoostRequested && isServiceEnabled();
    }

    public boolean isGuideIgnored() {
        return ServiceLocator.getInstance().getPreferences().getLong(KEY_GUIDE_IGNORED, 0) > 0;
    }

    /**
     * The user left the guide without turning the service on: later boosts go without it.
     */
    public void setGuideIgnored() {
        ServiceLocator.getInstance().getPreferences().putLong(KEY_GUIDE_IGNORED, System.currentTimeMillis());
    }

    public void setGuiding(boolean guiding) {
        mGuiding = guiding;
    }

    public void setBoostRequested(boolean requested) {
        mBoostRequested = requested;
    }
}
