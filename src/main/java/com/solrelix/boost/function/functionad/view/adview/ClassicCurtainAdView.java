/*
 * Builds the classic curtain ad card that fills 4/7 of the screen height. attachContent inflates
 * the layout, binds the ad's fields through AdViewBinder, then wires the click and close handlers.
 * That order matters, because each step uses the view fields found by inflateClassicLayout. The
 * banner source depends on the ad type. For offer, custom and icon ads, an image URL is loaded
 * with ImageLoader, and a loaded bitmap fills the banner and a blurred backdrop. Closing posts
 * AdLoadedEvent and AdSkipEvent, going through a dislike dialog first for the two TT ad kinds.
 * onShown staggers the entrance animations, and onRelease cancels pending image loads.
 */
package com.solrelix.boost.function.functionad.view.adview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.solrelix.boost.R;
import com.solrelix.boost.ad.AdUtils;
import com.solrelix.boost.ad.splash.AdDislikeCallback;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.ad.lucky.AdClickTracker;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.CommonRoundButton;
import com.solrelix.boost.common.ui.RoundFrameLayout;
import com.solrelix.boost.floatwindow.BitmapUtils;
import com.solrelix.boost.function.functionad.event.AdLoadedEvent;
import com.solrelix.boost.function.functionad.event.AdSkipEvent;
import com.solrelix.boost.util.imageloader.ImageLoader;
import com.solrelix.boost.util.image.ImageBlurUtil;
import com.solrelix.boost.view.banner.BannerView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.facebook.ads.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class ClassicCurtainAdView extends CurtainAdViewBase {

	private CommonRoundButton ctaButton;
	private ImageView bannerImage;
	private ImageView iconImage;
	private TextView titleText;
	private TextView bodyText;
	private TextView ctaText;
	private View coverContainer;

	private RoundFrameLayout bannerLayout;
	private BannerView bannerView;
	private ImageView choiceIcon;
	private MediaView fbMediaView;
	private View closeView;
	private ImageView logoImage;
	private ImageView blurImage;
	private RelativeLayout feedContainer;
	private View blurContainer;

	public ClassicCurtainAdView(Context context, AdData adData, int type) {
		super(context, adData, type);
	}

	@Override
	protected void attachContent(ViewGroup container) {
		super.attachContent(container);
		// Inflation must come before binding and click setup, because those steps read the view
		// fields assigned there.
		inflateClassicLayout(container);
		bindAdData();
		bindClickActions();
	}

	private void inflateClassicLayout(ViewGroup container) {
		View content = getLayoutInflater().inflate(R.layout.full_screen_ad_layout_classic_common, container, false);
		// GDT ads get the inflated layout wrapped in a wrap_content NativeAdContainer, which
		// becomes the content view. Every other source uses the inflated layout directly.
		if (adData.isGdtAd()) {
			NativeAdContainer nativeAdContainer = new NativeAdContainer(context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			nativeAdContainer.setLayoutParams(layoutParams);
			nativeAdContainer.addView(content);
			setContentView(nativeAdContainer);
		} else {
			setContentView(content);
		}
		// Multiplies before dividing so integer division loses less. For example, a 1920 px screen
		// gives 7680 / 7 = 1097 px.
		setContentHeight((getScreenHeight() * 4) / 7);
		iconImage = findView(R.id.curtain_ad_icon);
		titleText = findView(R.id.curtain_ad_name);
		titleText.setSelected(true);
		bodyText = findView(R.id.curtain_ad_desc);
		ctaButton = findView(R.id.curtain_ad_button);
		// Styling goes to the button's inner TextView, while click registration uses the button
		// itself.
		ctaText = ctaButton.textView;
		ctaText.setBackgroundResource(R.drawable.ad_button_selector);
		// Default label. bindAdData calls bindCallToAction on this same view afterwards.
		ctaText.setText(getString(R.string.storage_main_act_details));
		ctaText.setTextColor(ContextCompat.getColor(context, R.color.ad_button_text));
		bannerImage = findView(R.id.curtain_ad_banner);
		bannerView = findView(R.id.banner_view);
		fbMediaView = findView(R.id.fb_ad_media_banner);
		coverContainer = findView(R.id.curtain_ad_core_cortainer);
		bannerLayout = findView(R.id.banner_layout);
		// A radius of 0 dp gives the banner square corners.
		bannerLayout.setRoundRadius(BitmapUtils.dpToPx(0));
		choiceIcon = findView(R.id.fb_ad_choice);
		closeView = findView(R.id.ad_close_view);
		blurImage = findView(com.sdspeed.cleaner.R.id.a2p);
		blurContainer = findView(com.sdspeed.cleaner.R.id.a2q);
		logoImage = findView(R.id.ad_iv_logo);
		feedContainer = findView(R.id.rl_container_feed);
	}

	private void bindAdData() {
		boolean hasBanner = AdViewBinder.hasBanner(adData);
		AdViewBinder.bindTitle(adData, titleText);
		AdViewBinder.bindDescription(adData, bodyText);
		AdViewBinder.bindIcon(getAppContext(), adData, iconImage);
		AdViewBinder.bindCallToAction(adData, ctaText);
		AdViewBinder.bindAdChoice(choiceIcon, adData);
		AdViewBinder.bindLogo(logoImage, adData);
		// Both the ad must carry a banner and bannerEnabled must be set. Otherwise the whole
		// banner layout is hidden.
		if (hasBanner && bannerEnabled) {
			int width = BitmapUtils.dpToPx(294);
			int height = BitmapUtils.dpToPx(154);
			int socketTimeout = 5000;// 5s超时
			// Volley policy for the banner download: 5000 ms socket timeout, 3 retries, default
			// backoff multiplier.
			DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			String bannerUrl = "";
			// Facebook ads bind their own media view and return early, so the icon background is
			// cleared here because the step at the end is skipped.
			if (adData.isFacebookAd()) {
				AdViewBinder.bindMediaView(getAppContext(), adData, fbMediaView);
				iconImage.setBackgroundColor(Color.TRANSPARENT);
				return;
			} else if (adData.isCustomAd()) {
				bannerUrl = adData.getOfferAd().getBanner();
			} else if (adData.isOfferAd() || adData.isApiOfferAd()) {
				bannerUrl = adData.getOfferAd().getBanner();
			} else if (adData.isIconAd()) {
				// Icon ads use their icon URL as the banner image.
				bannerUrl = adData.getOfferAd().getIcon();
			} else if (adData.isTTNativeAd()) {
				// TT native and GDT ads are bound by AdViewBinder with no BannerView, and they
				// leave bannerUrl unchanged.
				AdViewBinder.bindBanner(getAppContext(), adData, bannerImage, new BannerView[0]);
			} else if (adData.isGdtAd()) {
				AdViewBinder.bindBanner(getAppContext(), adData, bannerImage, new BannerView[0]);
			} else if (adData.isTTFeedAd()) {
				TTFeedAd ad = adData.getTTFeedAd();
				// video feeds (image modes 5 and 15) bring their own view
				if (ad.getImageMode() == 5
						|| ad.getImageMode() == 15) {
					// removeAllViews before addView means rebinding replaces the feed's view
					// instead of stacking a second copy.
					feedContainer.setVisibility(View.VISIBLE);
					View adView = ad.getAdView();
					feedContainer.removeAllViews();
					feedContainer.addView(adView);
				} else if (ad.getImageMode() == 4) {
					// Only image mode 4 also passes bannerView to bindBanner. Other non-video
					// modes pass an empty array.
					AdViewBinder.bindBanner(getAppContext(), adData, bannerImage, new BannerView[]{bannerView});
				} else {
					AdViewBinder.bindBanner(getAppContext(), adData, bannerImage, new BannerView[0]);
				}
			}
			// Requested at 294 x 154 dp, converted to pixels above. On failure nothing is changed,
			// so the banner and backdrop keep their prior state.
			ImageLoader.load(context, bannerUrl, width, height, new ImageLoader.Callback() {
						@Override
						public void onFailed(String url) {
						}

						@Override
						public void onLoaded(Bitmap bitmap) {
							bannerImage.setImageBitmap(bitmap);
							showBlurredBackground(bitmap);
						}
					}, policy);
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
		iconImage.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Any exception from scaling or blurring is caught and printed, so a failed backdrop does not
	 * interrupt the load callback.
	 */
	private void showBlurredBackground(Bitmap bitmap) {
		try {
			Bitmap srcBitmap = BitmapUtils.scaleDown(bitmap);
			// The container is made visible before both it and the image fade from alpha 0.
			blurContainer.setVisibility(View.VISIBLE);
			blurImage.setImageBitmap(ImageBlurUtil.blur(srcBitmap, 120));
			fadeInView(blurContainer);
			fadeInView(blurImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fadeInView(View view) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
		animator.setDuration(600);
		animator.start();
	}

	private void bindClickActions() {
		// The close view is not in this list. It gets its own listener below, so tapping it does
		// not count as an ad click.
		AdViewBinder.registerClickViews(getAppContext(), adData, entrance, getClickCallback(), ctaButton, bannerLayout, bannerImage, iconImage, titleText, bodyText);
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close is reported first, using the module id and the ad type derived from
				// the ad source, before any dialog or event.
				AdClickTracker
						.uploadClose(AdClickTracker.build(adData.getModuleId(), AdUtils.getAdType(adData.getAdSource())));
				// The TT dislike dialogs are built from an Activity. A non-Activity context posts
				// the two events at once.
				if (context instanceof Activity) {
					if (adData.isTTNativeAd()) {
						// For TT native ads, the callback is attached first and then the dialog is
						// shown. The events are posted only from onSelected, that is, after the
						// user picks an entry.
						adData.getTTNativeAd()
								.getDislikeDialog(
										(Activity) ClassicCurtainAdView.this.context)
								.setDislikeInteractionCallback(
										new AdDislikeCallback(
												adData) {

											@Override
											public void onSelected(
													int position,
													String value) {
												super.onSelected(
														position,
														value);
												// AdLoadedEvent is posted before AdSkipEvent in
												// every branch of this handler.
												BCleanApplication
														.getEventBus()
														.post(new AdLoadedEvent());
												BCleanApplication
														.getEventBus()
														.post(new AdSkipEvent());
											}
										});
						adData.getTTNativeAd()
								.getDislikeDialog(
										(Activity) ClassicCurtainAdView.this.context)
								.showDislikeDialog();
					} else if (adData.isTTFeedAd()) {
						// Same flow as the TT native branch, applied to the TT feed ad's dislike
						// dialog.
						adData.getTTFeedAd()
								.getDislikeDialog(
										(Activity) ClassicCurtainAdView.this.context)
								.setDislikeInteractionCallback(
										new AdDislikeCallback(
												adData) {

											@Override
											public void onSelected(
													int position,
													String value) {
												super.onSelected(
														position,
														value);
												BCleanApplication
														.getEventBus()
														.post(new AdLoadedEvent());
												BCleanApplication
														.getEventBus()
														.post(new AdSkipEvent());
											}
										});
						adData.getTTFeedAd()
								.getDislikeDialog(
										(Activity) ClassicCurtainAdView.this.context)
								.showDislikeDialog();
					} else {
						BCleanApplication.getEventBus().post(new AdLoadedEvent());
						BCleanApplication.getEventBus().post(new AdSkipEvent());
					}
				} else {
					BCleanApplication.getEventBus().post(new AdLoadedEvent());
					BCleanApplication.getEventBus().post(new AdSkipEvent());
				}
			}
		});

	}

	@Override
	public void onShown() {
		super.onShown();
		animateEntrance();
		AdViewBinder.onAdShown(adData);
	}

	private void animateEntrance() {
		// The banner, text block and button start 0, 60 and 120 ms apart, matched by index.
		int[] delay = { 0, 60, 120 };
		View[] views = { bannerLayout, coverContainer, ctaText };
		for (int i = 0; i < views.length; i++) {
			View view = views[i];
			// Each view is set VISIBLE before its animation starts.
			view.setVisibility(View.VISIBLE);
			AnimationSet animationSet = createShowAnimation();
			animationSet.setStartOffset(delay[i]);
			view.startAnimation(animationSet);
		}
	}

	@Override
	protected void onRelease() {
		super.onRelease();
		// After base cleanup, pending ImageLoader requests are cancelled.
		ImageLoader.cancelAll();
	}

	@Override
	protected boolean shouldShowCloseButton() {
		// This style always requests the close button.
		return true;
	}

}
