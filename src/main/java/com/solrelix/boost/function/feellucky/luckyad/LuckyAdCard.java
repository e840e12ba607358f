/*
 * Builds a card that shows one ad (AdData) and reports when it is displayed. createView inflates
 * the card layout and then fills one of several ViewStubs by ad kind: a banner container for
 * banner and view ads, an AdMob install or content wrapper, or a generic native layout. bindViews
 * must run before loadAdViews, because loadAdViews reads the view fields that bindViews fills.
 * onDisplay sends the show statistics, and the close button tracks the click before posting a
 * LuckyCardClickEvent on the app event bus.
 */
package com.solrelix.boost.function.feellucky.luckyad;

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
import com.solrelix.boost.ad.AdUtils;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.ad.lucky.AdClickTracker;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.RoundRelativeLayout;
import com.solrelix.boost.function.feellucky.event.LuckyCardClickEvent;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class LuckyAdCard extends LuckyAdCardBase {

    /**
     * Set only by inflateBanner, so it stays null for AdMob and generic native ads, and
     * addToBanner works only after inflateBanner.
     */
    private RelativeLayout bannerContainer;
    protected ViewGroup cardMainView;
    protected ImageView bannerImage;
    protected ImageView iconImage;
    protected ImageView adChoiceView;
    protected TextView nameView;
    protected TextView descView;
    protected TextView ctaView;
    protected View closeButton;
    /**
     * Given at construction and dereferenced without a null check in display, binding and click
     * handling, so it must be non-null.
     */
    protected AdData ad;
    protected ViewGroup rootView;

    public LuckyAdCard(Context context, AdData ad, int functionType) {
        super(context, functionType);
        this.ad = ad;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDisplay() {
        // After the base display step, records the show twice: once as the f000_try_ad_show
        // statistic plus an upload to AdViewBinder, and once through AdClickTracker keyed by
        // functionType and the ad type derived from the ad source.
        super.onDisplay();
        reportShow();
        AdClickTracker.report(AdClickTracker.build(functionType, AdUtils.getAdType(ad.getAdSource())));
    }

    private void reportShow() {
        StatisticsEvent stat = new StatisticsEvent();
        stat.eventCode = "f000_try_ad_show";
        StatisticsReporter.report(stat);
        AdViewBinder.uploadShow(BCleanApplication.getAppContext(), ad);
    }

    @Override
    public View createView(ViewGroup parentView) {
        // Inflated with attachToRoot false so the caller receives the detached root and decides
        // where to place it; bindAdContent runs only after setContentView has stored it.
        rootView = (ViewGroup) inflater.inflate(R.layout.lucky_ad_content_layout_include, parentView, false);
        setContentView(rootView);
        bindAdContent();
        return rootView;
    }

    private void bindAdContent() {
        // The checks run in order (banner, view ad, AdMob install, AdMob content), and any ad
        // matching none of them falls through to the generic native layout.
        if (ad.isBanner()) {
            inflateBanner();
            View bannerView = ad.getBannerView();
            addToBanner(bannerView);
        } else if (ad.isViewAd()) {
            inflateBanner();
            View bannerView = ad.getAdView();
            addToBanner(bannerView);
        } else if (ad.isAdmobInstallAd()) {
            // Inflating the stub replaces it in the hierarchy with the AdMob group layout; the
            // rounded corner radius is then set to 4.0.
            LinearLayout admobGroupView = (LinearLayout) ((ViewStub) findView(R.id.lucky_ad_content_admob_view_id)).inflate();

            RoundRelativeLayout contentLayout = (RoundRelativeLayout) admobGroupView.findViewById(R.id.shuffle_admob_layout);
            float shuffle_ad_card_radius = 4.0f;
            contentLayout.setRoundRadius(shuffle_ad_card_radius);

            // The shared native layout is inflated with no parent and added into the AdMob wrapper
            // below; binding its views first means loadAdViews fills this layout's fields.
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lucky_ad_content_layout_include_native_type, null);
            bindViews(contentView);
            loadAdViews();

            // Registering the headline, image, body, call-to-action and icon views with the AdMob
            // install view lets the SDK treat them as ad assets; setNativeAd then attaches the
            // install ad.
            NativeAppInstallAdView adMobLayout = (NativeAppInstallAdView) admobGroupView.findViewById(R.id.shuffle_admob_install_view);
            adMobLayout.addView(contentView);
            adMobLayout.setHeadlineView(nameView);
            adMobLayout.setImageView(bannerImage);
            adMobLayout.setBodyView(descView);
            adMobLayout.setCallToActionView(ctaView);
            adMobLayout.setIconView(iconImage);
            adMobLayout.setNativeAd(ad.getAdmobInstallAd());
            adMobLayout.setVisibility(View.VISIBLE);
        } else if (ad.isAdmobContentAd()) {
            LinearLayout admobGroupView = (LinearLayout) ((ViewStub) findView(R.id.lucky_ad_content_admob_view_id)).inflate();

            RoundRelativeLayout contentLayout = (RoundRelativeLayout) admobGroupView.findViewById(R.id.shuffle_admob_layout);
            float shuffle_ad_card_radius = 4.0f;
            contentLayout.setRoundRadius(shuffle_ad_card_radius);

            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lucky_ad_content_layout_include_native_type, null);
            bindViews(contentView);
            loadAdViews();

            NativeContentAdView adMobLayout = (NativeContentAdView) admobGroupView.findViewById(R.id.shuffle_admob_content_view);
            adMobLayout.addView(contentView);
            // Content ads register iconImage as the logo view instead of an icon; the remaining
            // assets match the install branch, and setNativeAd uses the content ad.
            adMobLayout.setLogoView(iconImage);
            adMobLayout.setHeadlineView(nameView);
            adMobLayout.setBodyView(descView);
            adMobLayout.setCallToActionView(ctaView);
            adMobLayout.setImageView(bannerImage);
            adMobLayout.setNativeAd(ad.getAdmobContentAd());

            adMobLayout.setVisibility(View.VISIBLE);
        }else {
            // Generic path: the native stub is inflated and bound, then filled the same way as the
            // AdMob layouts.
            inflateNativeView();
            loadAdViews();
        }

        // Looked up after every branch, so each ad kind gets a visible close button wired to track
        // the click and post LuckyCardClickEvent.
        closeButton = findView(com.sdspeed.cleaner.R.id.b8);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickTracker.trackEvent(AdClickTracker.build(functionType, AdUtils.getAdType(ad.getAdSource())));
                BCleanApplication.postEvent(new LuckyCardClickEvent());
            }
        });
    }

    private View inflateNativeView() {
        View v = ((ViewStub) findView(R.id.lucky_ad_content_native_view_id)).inflate();
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        cardMainView = (ViewGroup) v.findViewById(R.id.lucky_ad_card_main_view);
        bannerImage = (ImageView) v.findViewById(R.id.lucky_ad_banner);
        iconImage = (ImageView) v.findViewById(R.id.lucky_ad_icon);
        nameView = (TextView) v.findViewById(R.id.lucky_ad_name);
        descView = (TextView) v.findViewById(R.id.lucky_ad_desc);
        ctaView = (TextView) v.findViewById(R.id.lucky_ad_button);
        // Unlike the other fields, this is found with findView on the card rather than inside v.
        adChoiceView = findView(R.id.fb_ad_choice);
    }

    private void inflateBanner() {
        bannerContainer = (RelativeLayout) ((ViewStub) findView(R.id.lucky_ad_content_banner_view_id)).inflate().findViewById(R.id.lucky_ad_content_banner_view_layout);
    }

    private void loadAdViews() {
        AdViewBinder.bindBanner(context, ad, bannerImage);
        AdViewBinder.bindIcon(context, ad, iconImage);
        AdViewBinder.bindTitle(ad, nameView);
        AdViewBinder.bindDescription(ad, descView);
        AdViewBinder.bindCallToAction(ad, ctaView);
        // Registers cardMainView as the container and the five content views as clickable parts of
        // the raw ad.
        AdViewBinder.registerClickViews(context, ad, ad.getRawAd(), cardMainView, new View[]{ctaView, descView, nameView, bannerImage, iconImage});
        AdViewBinder.bindAdChoice(adChoiceView, ad);
    }

    /**
     * Adds the ad's own banner or ad view into the container created by inflateBanner.
     */
    private void addToBanner(View bannerView) {
        bannerContainer.addView(bannerView);
    }

    @Override
    public AdData getAd() {
        return ad;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
