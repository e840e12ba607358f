package com.solrelix.boost.ad.lucky;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.ad.AdUtils;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.feellucky.event.LuckyCardClickEvent;
import com.solrelix.boost.view.banner.BannerView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one AdData into a lucky card root view, choosing the layout by ad source. Each ViewStub
 * used here is replaced by its inflated layout, so a second bindAd on the same root finds no stub
 * to inflate.
 */
public class LuckyAdViewBinder {

    private Context context;

    /**
     * 广告配置项
     */
    private AdData ad;

    private View rootView; //广告根布局

    private ViewGroup bannerLayout; //banner布局

    private View bannerImage; //广告内容layout内的bannerImage

    private BannerView bannerView;

    private ImageView iconView;

    private TextView titleView;

    private TextView descView;

    private TextView ctaView;

    private ImageView adChoiceView; //广告choiceView

    private View dislikeView; //广告dislike视图

    private RelativeLayout feedContainer;

    private ViewGroup cardView;

    private View detailView;

    private int position;

    /**
     * Defaults to true, so clicks are registered on the root view unless setUseContainer(false) is
     * called first.
     */
    private boolean useContainer = true;

    public LuckyAdViewBinder(Context context, View rootView, int position, AdData ad) {
        this.context = context;
        this.rootView = rootView;
        this.position = position;
        this.ad = ad;
    }

    /**
     * Source checks run in this order; an ad that matches several predicates takes the first
     * matching branch.
     */
    public LuckyAdViewBinder bindAd() {
        if (ad.isFacebookAd()){
            bindFbView();
            bindAdAssets();
        } else if (ad.isViewAd()) {
            bindBannerView();
            addAdView(ad.getAdView());
        } else if (ad.isBanner()) {
            bindBannerView();
            addAdView(ad.getBannerView());
        } else if (ad.isAdmobInstallAd()) {
            // Install and content ads share the same stub and inner layout; only the wrapping
            // AdMob view and its asset roles differ.
            final LinearLayout adContainer = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.lucky_ad_content_admob_view_id)).inflate();
            ViewGroup nativeView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_install_app_ad_native_type, null);
            // Views are bound before bindAdAssets so the assets land in this freshly inflated
            // layout.
            bindViewsFromGroup(nativeView);
            bindAdAssets();
            NativeAppInstallAdView adView = (NativeAppInstallAdView) adContainer.findViewById(R.id.shuffle_admob_install_view);
            adView.addView(nativeView);
            adView.setHeadlineView(titleView);
            adView.setImageView(bannerImage);
            adView.setBodyView(descView);
            adView.setCallToActionView(ctaView);
            adView.setIconView(iconView);
            adView.setNativeAd(ad.getAdmobInstallAd());
            adView.setVisibility(View.VISIBLE);
        } else if (ad.isAdmobContentAd()) {
            final LinearLayout adContainer = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.lucky_ad_content_admob_view_id)).inflate();
            ViewGroup nativeView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_install_app_ad_native_type, null);
            bindViewsFromGroup(nativeView);
            bindAdAssets();
            NativeContentAdView adView = (NativeContentAdView) adContainer.findViewById(R.id.shuffle_admob_content_view);
            adView.addView(nativeView);
            adView.setLogoView(iconView);
            adView.setHeadlineView(titleView);
            adView.setBodyView(descView);
            adView.setCallToActionView(ctaView);
            adView.setImageView(bannerImage);
            adView.setNativeAd(ad.getAdmobContentAd());
            adView.setVisibility(View.VISIBLE);
        } else if (ad.isMopubAd()) {
            // The MoPub view is created with rootView as parent but is added into the banner
            // layout below.
            final View moPubView = ad.getMopubAd().createAdView(context, (ViewGroup) rootView);
            AdManager.getInstance().bindMopubAd(moPubView, ad, true);
            // Only the child views are looked up here; bindAdAssets is not called because MoPub
            // renders the assets itself.
            bindViews(moPubView);
            bindBannerView();
            addAdView(moPubView);
        } else {
            bindNativeView();
            bindAdAssets();
        }

        // The detail view is optional; layouts without b8 skip the click handler.
        detailView = rootView.findViewById(com.sdspeed.cleaner.R.id.b8);

        if (detailView != null) {
            detailView.setVisibility(View.VISIBLE);
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded for the position and ad type, and uploaded to the ad
                    // SDK.
                    AdClickTracker.trackEvent(AdClickTracker.build(position, AdUtils.getAdType(ad.getAdSource())));
                    AdViewBinder.uploadClick(context, ad);
                    BCleanApplication.postEvent(new LuckyCardClickEvent());
                }
            });
        }

        // The show is recorded for every source. The upload is skipped for MoPub because
        // bindMopubAd uploads on impression when checkClick is true.
        AdClickTracker.report(AdClickTracker.build(position, AdUtils.getAdType(ad.getAdSource())));
        if (!ad.isMopubAd()) { //mopub广告使用单独方式统计
            AdViewBinder.uploadShow(context, ad);
        }

        return this;
    }

    private  View bindNativeView() {
        // This local shadows the cardView field; the field is set through bindViewsFromGroup.
        ViewGroup cardView = (ViewGroup) rootView.findViewById(R.id.lucky_ad_content_native_view_id);
        cardView.setVisibility(View.VISIBLE);
        bindViewsFromGroup(cardView);
        return cardView;
    }

    private View bindFbView() {
        final View cardView  = ((ViewStub) rootView.findViewById(R.id.layout_install_app_ad_fb_view_id)).inflate();
        bindViews(cardView);
        return cardView;
    }

    /**
     * Unlike bindViewsFromGroup, the cardView field becomes the inner lucky_ad_card_main_view, not
     * the passed view. In both methods the ad choice view comes from rootView.
     */
    private void bindViews(View cardView) {
        this.cardView = (ViewGroup)cardView.findViewById(R.id.lucky_ad_card_main_view);
        this.bannerImage = cardView.findViewById(R.id.lucky_ad_banner);
        this.bannerView = cardView.findViewById(R.id.banner_view);
        this.iconView = (ImageView)cardView.findViewById(R.id.lucky_ad_icon);
        this.titleView = (TextView)cardView.findViewById(R.id.lucky_ad_name);
        this.descView = (TextView)cardView.findViewById(R.id.lucky_ad_desc);
        this.ctaView = (TextView)cardView.findViewById(R.id.lucky_ad_button);
        this.adChoiceView = (ImageView)rootView.findViewById(R.id.fb_ad_choice);
        this.dislikeView = cardView.findViewById(R.id.lucky_ad_dislike);
        this.feedContainer = cardView.findViewById(R.id.rl_container_feed);
    }

    private void bindViewsFromGroup(ViewGroup cardView) {
        this.cardView = cardView;
        this.bannerImage = cardView.findViewById(R.id.lucky_ad_banner);
        this.bannerView = cardView.findViewById(R.id.banner_view);
        this.iconView = (ImageView)cardView.findViewById(R.id.lucky_ad_icon);
        this.titleView = (TextView)cardView.findViewById(R.id.lucky_ad_name);
        this.descView = (TextView)cardView.findViewById(R.id.lucky_ad_desc);
        this.ctaView = (TextView)cardView.findViewById(R.id.lucky_ad_button);
        this.adChoiceView = (ImageView)rootView.findViewById(R.id.fb_ad_choice);
        this.dislikeView = cardView.findViewById(R.id.lucky_ad_dislike);
        this.feedContainer = cardView.findViewById(R.id.rl_container_feed);
    }

    private void bindBannerView() {
        View view = ((ViewStub) rootView.findViewById(R.id.lucky_ad_content_banner_view_id)).inflate();
        bannerLayout = (ViewGroup) view.findViewById(R.id.lucky_ad_content_banner_view_layout);
    }

    private void bindAdAssets() {
        if (ad.isTTFeedAd()) {
            final TTFeedAd ttAd = ad.getTTFeedAd();
                  // Mode 4 loads the banner image and the banner view together. Modes 5 and 15
                  // replace the feed container's children with the SDK's own view and load no
                  // banner image.
                  if(ttAd.getImageMode() == 4) {
                      AdViewBinder.bindBanner(context, ad, bannerImage, new BannerView[]{bannerView});
                  } else if (ttAd.getImageMode() == 5 || ttAd.getImageMode() == 15) {
                      feedContainer.setVisibility(View.VISIBLE);
                      View adView = ttAd.getAdView();
                      feedContainer.removeAllViews();
                      feedContainer.addView(adView);
                  } else {
                      AdViewBinder.bindBanner(context, ad, bannerImage);
                  }

        } else {
            AdViewBinder.bindBanner(context, ad, bannerImage);
        }


        AdViewBinder.bindIcon(context, ad, iconView);
        AdViewBinder.bindTitle(ad, titleView);
        AdViewBinder.bindDescription(ad, descView);
        AdViewBinder.bindCallToAction(ad, ctaView);
        AdViewBinder.bindDislike(dislikeView, ad);
        AdViewBinder.bindAdChoice(adChoiceView, ad);
        // With the container, GDT ads register every direct child of the root plus the root
        // itself. rootView must be a NativeAdContainer for GDT ads, or the cast fails.
        if (useContainer) {
            if (ad.isGdtAd()) {
                final NativeAdContainer adContainer = (NativeAdContainer) rootView;
                List<View> nativeAdViews = new ArrayList<>();
                for (int index=0; index < adContainer.getChildCount(); index++) {
                    nativeAdViews.add(adContainer.getChildAt(index));
                }
                nativeAdViews.add(rootView);
                AdViewBinder.registerClickViews(context, ad, ad.getRawAd(), rootView,
                        nativeAdViews.toArray(new View[nativeAdViews.size()]));

            } else {
                AdViewBinder.registerClickViews(context, ad, ad.getRawAd(), rootView, new View[]{rootView});
            }
        } else {
            // Without the container, the card's direct children are registered instead of the
            // root.
            if (ad.isGdtAd()) {
                List<View> nativeAdViews = new ArrayList<>();
                for (int index=0; index < cardView.getChildCount(); index++) {
                    nativeAdViews.add(cardView.getChildAt(index));
                }
                final NativeAdContainer adContainer = (NativeAdContainer) rootView;
                AdViewBinder.registerClickViews(context, ad, ad.getRawAd(), adContainer,
                        nativeAdViews.toArray(new View[nativeAdViews.size()]));
            } else {
                List<View> nativeAdViews = new ArrayList<>();
                for (int index=0; index < cardView.getChildCount(); index++) {
                    nativeAdViews.add(cardView.getChildAt(index));
                }
                // The dislike view is taken out so taps on it are not counted as ad clicks.
                nativeAdViews.remove(cardView.findViewById(R.id.lucky_ad_dislike));
                AdViewBinder.registerClickViews(context, ad, ad.getRawAd(), cardView,
                        nativeAdViews.toArray(new View[nativeAdViews.size()]));
            }
        }
    }

    /**
     * Requires bindBannerView to run first; otherwise bannerLayout is still null.
     */
    private void addAdView(View view) {
        bannerLayout.addView(view);
    }

    /**
     * 开放了是否使用NativeContainer 中的RootView 是否作为点击
     * @param useContainer
     * @return
     */
    public LuckyAdViewBinder setUseContainer(boolean useContainer) {
        this.useContainer = useContainer;
        return this;
    }
}
