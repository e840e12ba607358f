/*
 * Renders native ads from several networks in the screen-on ad slot. initView picks a layout by ad
 * source: AdMob install, AdMob content, Facebook, or a common layout. It wraps GDT ads in a
 * NativeAdContainer or puts a TT express view into the layout's rl_container, then caches the
 * widgets. bindAd wires network-specific parts, fills title, body, call to action, icon and banner
 * through AdViewBinder, blurs the banner into the background and registers click views chosen by
 * the configured click area. initView has to run before bindAd, which depends on the cached
 * widgets and on getAdRootView.
 */
package com.solrelix.boost.function.screenonad.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.common.ui.RoundImageView;
import com.solrelix.boost.function.screenonad.ScreenOnAdConfig;
import com.solrelix.boost.util.BitmapHelper;
import com.solrelix.boost.util.DensityUtils;
import com.solrelix.boost.util.image.ImageBlurUtil;
import com.solrelix.boost.util.log.Logger;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

class ScreenOnAdNativeView extends ScreenOnAdBaseView {

    private ImageView bgImage;
    /**
     * Registered as a click target only when the click area is 3.
     */
    private View adContainer;

    /**
     * Typed as View because the id may not be an ImageView; updateBannerImage blurs only when it
     * is one.
     */
    private View bannerImage;
    private RoundImageView logoImage;
    private ImageView adChoiceImage;

    private TextView titleText;
    private TextView bodyText;

    private View actionGroup;
    private TextView actionText;

    private ImageView closeView;

    /**
     * Non-null while waiting for a banner drawable, which keeps updateBannerImage from adding a
     * second listener.
     */
    private View.OnLayoutChangeListener layoutListener;

    ScreenOnAdNativeView(Context context, AdData adData) {
        super(context, adData);
    }

    @Override
    public void initView(LayoutInflater inflater) {
        View adView;

        // bindInstallAd and bindContentAd cast getAdRootView() to NativeAppInstallAdView or
        // NativeContentAdView, so these layouts must yield those types.
        if (adData.isAdmobInstallAd()) {
            adView = inflater.inflate(R.layout.screen_on_ad_admob_native_install_layout, null);
        } else if (adData.isAdmobContentAd()) {
            adView = inflater.inflate(R.layout.screen_on_ad_admob_native_content_layout, null);
        } else if (adData.isFacebookAd()) {
            adView = inflater.inflate(R.layout.screen_on_ad_fb_native_layout, null);
        } else {
            adView = inflater.inflate(R.layout.screen_on_ad_common_native_layout, null);
        }

        // GDT ads get an extra NativeAdContainer that fills its parent, with the inflated layout
        // inside it.
        if (adData.isGdtAd()) {
            NativeAdContainer gdtContainer = new NativeAdContainer(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            gdtContainer.setLayoutParams(layoutParams);
            gdtContainer.addView(adView);
            setContentView(gdtContainer);
        } else if (adData.isTTExpressAd()) {
            TTNativeExpressAd ttAd = adData.getTTExpressAd();
            View ttAdView = ttAd.getExpressAdView();
            // The express view is detached from any earlier parent first, because Android throws
            // IllegalStateException when adding a view that already has a parent.
            if (ttAdView.getParent() != null) {
                ((ViewGroup) ttAdView.getParent()).removeView(ttAdView);
            }
            RelativeLayout expressContainer = (RelativeLayout) adView.findViewById(R.id.rl_container);
            expressContainer.setVisibility(View.VISIBLE);
            // Clearing the container leaves the express view as its only child.
            expressContainer.removeAllViews();
            expressContainer.addView(ttAd.getExpressAdView());

            setContentView(adView);
        } else {
            setContentView(adView);
        }

        bindViews();
    }

    private void bindViews() {
        // findViewById returns null for ids that the chosen layout lacks, so any of these fields
        // can be null for some ad sources.
        adContainer = findViewById(R.id.ad_container);
        bgImage = (ImageView) findViewById(R.id.ad_iv_bg);

        bannerImage = findViewById(R.id.ad_iv_banner);
        logoImage = (RoundImageView) findViewById(R.id.ad_iv_logo);

        titleText = (TextView) findViewById(R.id.ad_tv_title);
        bodyText = (TextView) findViewById(R.id.ad_tv_content);
        actionGroup = findViewById(R.id.ad_btn_action_group);
        actionText = (TextView) findViewById(R.id.ad_btn_action);
        closeView = (ImageView) findViewById(com.sdspeed.cleaner.R.id.ad_iv_close);
        adChoiceImage = (ImageView) findViewById(R.id.fb_ad_choice);
    }

    @Override
    public void bindAd() {
        // Only the first matching branch runs. A Facebook ad shows the ad-choice icon, and
        // hideAdChoice applies only to ads that are not AdMob or Facebook. The TT express branch
        // is reached only when the ad is not GDT and shouldHideAdChoice is false.
        if (adData.isAdmobContentAd()) {
            bindContentAd();
        } else if (adData.isAdmobInstallAd()) {
            bindInstallAd();
        } else if (adData.isFacebookAd()) {
            showAdChoice();
        } else if (adData.shouldHideAdChoice() || adData.isGdtAd()) {
            hideAdChoice();
        } else if (adData.isTTExpressAd()) {
            // For TT express ads the action group is placed 34 dp tall below rl_container with 36
            // dp margins, then set to GONE, so it takes no space.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 34));
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_container);
            layoutParams.setMargins(DensityUtils.dp2px(context, 36), DensityUtils.dp2px(context, 36), DensityUtils.dp2px(context, 36), DensityUtils.dp2px(context, 36));
            actionGroup.setLayoutParams(layoutParams);
            actionGroup.setVisibility(View.GONE);
        }

        // The default install-now label goes in before the AdViewBinder calls run against the same
        // views.
        actionText.setText(context.getResources().getString(R.string.ad_install_now));
        AdViewBinder.bindTitle(adData, titleText);
        AdViewBinder.bindDescription(adData, bodyText);
        AdViewBinder.bindCallToAction(adData, actionText);
        AdViewBinder.bindIcon(context, adData, logoImage);
        AdViewBinder.bindBanner(context, adData, bannerImage);
        AdViewBinder.onAdShown(adData);
        // Runs after bindBanner, since it blurs whatever drawable the banner holds by now.
        updateBannerImage();

        // Click area 2 registers only the action group. Area 3 adds the whole adContainer. Area 1
        // and any other value register the banner, logo, texts and action group.
        int clickArea = ScreenOnAdConfig.getInstance().getClickArea();
        Logger.debug("ScreenOnAd_NativeView", "clickArea: " + clickArea);

        switch (clickArea) {
            case 2: {
                Logger.debug("ScreenOnAd_NativeView", "仅按钮可点");
                AdViewBinder.registerClickViews(context, adData, adData.getRawAd(), getAdRootView(), new View[]{actionGroup});
                break;
            }

            case 3: {
                Logger.debug("ScreenOnAd_NativeView", "全局可点");
                AdViewBinder.registerClickViews(context, adData, adData.getRawAd(), getAdRootView(), new View[]{adContainer, bannerImage, logoImage, bodyText, titleText, actionGroup});
                break;
            }

            case 1: {
                Logger.debug("ScreenOnAd_NativeView", "素材可点");
                AdViewBinder.registerClickViews(context, adData, adData.getRawAd(), getAdRootView(), new View[]{bannerImage, logoImage, bodyText, titleText, actionGroup});
                break;
            }
            default: {
                Logger.debug("ScreenOnAd_NativeView", "default:" + clickArea);
                AdViewBinder.registerClickViews(context, adData, adData.getRawAd(), getAdRootView(), new View[]{bannerImage, logoImage, bodyText, titleText, actionGroup});
                break;
            }
        }
    }

    /**
     * The cast holds only for the AdMob content layout chosen in initView. The asset views are
     * assigned before setNativeAd hands over the ad.
     */
    private void bindContentAd() {
        NativeContentAdView adView = (NativeContentAdView) getAdRootView();

        adView.setHeadlineView(titleText);
        adView.setImageView(bannerImage);
        adView.setBodyView(bodyText);
        adView.setCallToActionView(actionGroup);
        adView.setLogoView(logoImage);
        adView.setNativeAd(adData.getAdmobContentAd());
    }

    private void bindInstallAd() {
        // Same as bindContentAd, except the logo is passed through setIconView rather than
        // setLogoView.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) getAdRootView();

        adView.setHeadlineView(titleText);
        adView.setImageView(bannerImage);
        adView.setBodyView(bodyText);
        adView.setCallToActionView(actionGroup);
        adView.setIconView(logoImage);
        adView.setNativeAd(adData.getAdmobInstallAd());
    }

    private void showAdChoice() {
        AdViewBinder.showAdChoice(adChoiceImage, adData);
    }

    private void hideAdChoice() {
        AdViewBinder.hideAdChoice(adChoiceImage, adData);
    }

    /**
     * Blurs the banner drawable into the background, or waits for it. With no drawable yet, it
     * attaches one layout listener that calls back here on each layout change until a drawable
     * appears.
     */
    private void updateBannerImage() {
        if (!(bannerImage instanceof ImageView)) {
            return;
        }
        Drawable drawable = ((ImageView) bannerImage).getDrawable();
        if (drawable == null) {
            // Image not loaded yet: retry on the next layout pass
            if (layoutListener == null) {
                layoutListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        updateBannerImage();
                    }
                };
                bannerImage.addOnLayoutChangeListener(layoutListener);
            }
        } else {
            // Nulling the field does not detach the listener, so later layout changes still call
            // back here and redo the blur.
            layoutListener = null;

            Bitmap bmp = ImageBlurUtil.drawableToBitmap(drawable);
            // The bitmap is shrunk before the radius-120 blur.
            bmp = BitmapHelper.shrink(bmp);
            bmp = ImageBlurUtil.blur(bmp, 120);
            bgImage.setImageBitmap(bmp);
        }
    }
}
