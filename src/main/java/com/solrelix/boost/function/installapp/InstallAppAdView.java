/*
 * Fills the install/uninstall ad dialog, which is inflated from a ViewStub inside the activity's
 * parent view. show is the entry point: when the activity has ad data it binds the ad in the form
 * that data reports, otherwise it only wires a close button. Either way it then picks a size,
 * stores it in sizeText and writes it into the clean-junk text line. The activity supplies the
 * function id, the ad data and the strings, and the bind step must run before setSizeText because
 * it assigns cleanJunkText.
 */
package com.solrelix.boost.function.installapp;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.lucky.AdClickTracker;
import com.solrelix.boost.ad.lucky.LuckyAdViewBinder;
import com.solrelix.boost.ad.splash.AdDislikeCallback;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.AdUtils;
import com.solrelix.boost.ad.model.AdExpressHolder;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.data.JunkDataManager;
import com.solrelix.boost.function.clean.bean.JunkItem;
import com.solrelix.boost.eventbus.event.ActionEvent;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.util.pref.PreferenceHelper;
import com.solrelix.boost.util.log.Logger;
import com.solrelix.boost.util.file.FileSizeFormatter;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Random;

public class InstallAppAdView {

    private InstallAppAdActivity activity;
    private ViewGroup parentView;

    /**
     * Inflated in the constructor; bindCloseView re-inflates only if the stub is still found in
     * parentView.
     */
    private View dialogView;

    private TextView cleanJunkText;
    /**
     * Written by loadDataSize and read by setSizeText, so show calls them in that order.
     */
    private String sizeText;

    private PreferenceHelper preferences;

    public InstallAppAdView(InstallAppAdActivity activity, ViewGroup parentView) {
        this.activity = activity;
        this.parentView = parentView;

        preferences = ServiceLocator.getInstance().getPreferences();
        // Inflating here replaces the stub in the hierarchy, so the dialog exists before any bind
        // method runs.
        dialogView = ((ViewStub)parentView.findViewById(R.id.layout_install_app_ad_dialog)).inflate();
    }

    /**
     * Chooses one binding path from the ad data's type flags, checked in order: native container
     * ad, TTNativeExpressAd, NativeExpressADView, AdExpressHolder, and otherwise the generic
     * binder on dialogView.
     */
    private void bindAdView() {

        cleanJunkText = (TextView) dialogView.findViewById(R.id.install_app_ad_clean_junk);

        // 39: install app, 40: uninstall app
        boolean switchAdAreaValue = false;
        // The flag is true only when the preference for the current function equals 1; a missing
        // key reads as 2 and leaves it false.
        if ((activity.getFunctionId() == 39) && (preferences.getInt("key_install_app_click_ad_area", 2) == 1)) {
            switchAdAreaValue = true;
        } else if ((activity.getFunctionId() == 40) && (preferences.getInt("key_uninstall_app_click_ad_area", 2) == 1)) {
            switchAdAreaValue = true;
        }
        if (activity.getAdData().isGdtAd()) {
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            // NativeAdContainer-based ads need the dialog inside a NativeAdContainer; an existing
            // one is emptied and reused so only dialogView is left in it.
            if (parent instanceof NativeAdContainer) {
                parent.removeAllViews();
                parent.addView(dialogView);
                LuckyAdViewBinder binder = new LuckyAdViewBinder(activity, parent, activity.getFunctionId(), activity.getAdData());
                binder.setUseContainer(switchAdAreaValue).bindAd();
            } else {
                // Otherwise dialogView is detached and wrapped in a new wrap-content container,
                // which takes its place in the old parent.
                parent.removeView(dialogView);
                NativeAdContainer container = new NativeAdContainer(activity);
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(dialogView);
                parent.addView(container);
                LuckyAdViewBinder binder = new LuckyAdViewBinder(activity, container, activity.getFunctionId(), activity.getAdData());
                binder.setUseContainer(switchAdAreaValue).bindAd();
            }
        } else if (activity.getAdData().isTTExpressAd()) {
            // The three express branches share this ad slot inside the dialog, hidden until an
            // express ad is shown.
            ViewGroup adContainer = (ViewGroup) dialogView.findViewById(com.sdspeed.cleaner.R.id.atx);
            adContainer.setVisibility(View.VISIBLE);
            TTNativeExpressAd nativeExpressAd = activity.getAdData().getTTExpressAd();
            View expressView = nativeExpressAd.getExpressAdView();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            expressView.setLayoutParams(params);
            // A View may have only one parent, so an express view still attached elsewhere is
            // detached before addView.
            if (expressView.getParent() != null) {
                ((ViewGroup)expressView.getParent()).removeView(expressView);
            }

            // 穿山甲广告模板点不喜欢
            nativeExpressAd.setDislikeCallback(activity, new AdDislikeCallback(activity.getAdData()) {
                @Override
                public void onSelected(int position, String value) {
                    super.onSelected(position, value);

                    AdData data = activity.getAdData();

                    // After the base callback runs, an ActionEvent is posted on the app event bus,
                    // built from the ad data's module id, ad source and module id again.
                    BCleanApplication.getEventBus().post(new ActionEvent(data.getModuleId(), data.getAdSource(), data.getModuleId()));
                }

                @Override
                public void onCancel() {
                }
            });
            // Clearing first keeps a single express view in the slot if binding runs again.
            adContainer.removeAllViews();
            adContainer.addView(expressView);
            // Each express branch reports the show with the function id and the ad type derived
            // from the ad source.
            AdClickTracker.report(AdClickTracker.build(activity.getFunctionId(), AdUtils.getAdType(activity.getAdData().getAdSource())));
        } else if (activity.getAdData().isGdtExpressAd()) {
            ViewGroup adContainer = (ViewGroup) dialogView.findViewById(com.sdspeed.cleaner.R.id.atx);
            adContainer.setVisibility(View.VISIBLE);
            NativeExpressADView expressADView = activity.getAdData().getGdtExpressAdView();
            adContainer.removeAllViews();
            adContainer.addView(expressADView);
            AdClickTracker.report(AdClickTracker.build(activity.getFunctionId(), AdUtils.getAdType(activity.getAdData().getAdSource())));
        } else if (activity.getAdData().isExpressHolderAd()) {
            ViewGroup adContainer = (ViewGroup) dialogView.findViewById(com.sdspeed.cleaner.R.id.atx);
            adContainer.setVisibility(View.VISIBLE);
            AdExpressHolder expressHolder = activity.getAdData().getExpressAdHolder();
            // The holder places its own view into the slot; its dislike choice counts as a close
            // and ends the activity.
            expressHolder.show(adContainer, null);
            expressHolder.getExpressAd().setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // The close is reported with getAdType(-1), as the close button does, not with
                    // the ad's real source.
                    AdClickTracker.uploadClose(AdClickTracker.build(activity.getFunctionId(), AdUtils.getAdType(-1)));
                    activity.finish();
                }

                @Override
                public void onCancel() {

                }
            });
            AdClickTracker.report(AdClickTracker.build(activity.getFunctionId(), AdUtils.getAdType(activity.getAdData().getAdSource())));
        } else {
            LuckyAdViewBinder binder = new LuckyAdViewBinder(activity, dialogView, activity.getFunctionId(), activity.getAdData());
            binder.setUseContainer(switchAdAreaValue).bindAd();
        }
    }

    /**
     * Fallback with no ad data: hides the sign layout and makes the close button report a close
     * and finish the activity.
     */
    private void bindCloseView() {
        ViewStub viewStub = (ViewStub)parentView.findViewById(R.id.layout_install_app_ad_dialog);
        if (viewStub != null) {
            dialogView = viewStub.inflate();
        }
        // cleanJunkText must be set here as well, since setSizeText dereferences it after either
        // bind path.
        cleanJunkText = (TextView) dialogView.findViewById(R.id.install_app_ad_clean_junk);
        dialogView.findViewById(R.id.install_app_ad_sign_layout).setVisibility(View.GONE);
        dialogView.findViewById(com.sdspeed.cleaner.R.id.b8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdClickTracker.uploadClose(AdClickTracker.build(activity.getFunctionId(), AdUtils.getAdType(-1)));
                activity.finish();
            }
        });
    }

    /**
     * For function 39 the size comes from the junk entry stored for packageName; for 40 it comes
     * from the passed junkItem. Any other id leaves the size at 0 and skips clamping.
     */
    private void loadDataSize(String packageName, JunkItem junkItem) {
        long dataSize = 0;

        if (activity.getFunctionId() == 39) {
            JunkItem apkJunkItem = JunkDataManager.getInstance().getItemByPackage(packageName);
            if (apkJunkItem != null) {
                dataSize = apkJunkItem.getJunkSize();
                Logger.debug("InstallAppAdManager", "dataSize ： " + dataSize);
            }
            // A missing entry leaves dataSize at 0, which the clamp replaces with a random value.
            dataSize = clampApkSize(dataSize);
        } else if (activity.getFunctionId() == 40) {
            if (junkItem != null) {
                dataSize = junkItem.getJunkSize();
                Logger.debug("InstallAppAdManager", "dataSize ： " + dataSize);
            }
            dataSize = clampJunkSize(dataSize);
        }

        // The formatted size is kept as text for setSizeText.
        sizeText = FileSizeFormatter.formatSize(dataSize).toString();
    }

    /**
     * Sizes of 0 or below, or above 500 MiB, become a random value in [10 MiB, 40 MiB); e.g. 600
     * MiB or 0 become something like 23 MiB, while 200 MiB is kept.
     */
    private long clampApkSize(long dataSize) {
        if (dataSize > 500 * 1024 * 1024 || dataSize <= 0) {
            dataSize = 10 * 1024 * 1024 + new Random().nextInt(30 * 1024 * 1024);
        }
        return dataSize;
    }
    private long clampJunkSize(long dataSize) {
        // Same rule with a 1000 MiB limit and a replacement in [50 MiB, 100 MiB); 1000 * 1024 *
        // 1024 is 1,048,576,000, which still fits in an int.
        if (dataSize > 1000 * 1024 * 1024 || dataSize <= 0) {
            dataSize = 50 * 1024 * 1024 + new Random().nextInt(50 * 1024 * 1024);
        }
        return dataSize;
    }

    /**
     * Only ids 39 and 40 set text; any other id leaves the text view as inflated.
     */
    private void setSizeText() {
        if (activity.getFunctionId() == 39) {
            cleanJunkText.setText(activity.getString(R.string.install_app_ad_clean_apk, sizeText));
        } else if (activity.getFunctionId() == 40) {
            cleanJunkText.setText(activity.getString(R.string.install_app_ad_clean_junk, sizeText));
        }
    }

    /**
     * The handler argument is not read here.
     */
    public void show(String packageName, JunkItem junkItem, Handler handler) {
        if (activity.getAdData() != null) {
            bindAdView();
        } else {
            bindCloseView();
        }

        // Size loading follows binding so cleanJunkText is set before setSizeText writes into it.
        loadDataSize(packageName, junkItem);
        setSizeText();
    }
}
