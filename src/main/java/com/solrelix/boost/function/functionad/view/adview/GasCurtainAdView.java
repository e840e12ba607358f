/*
 * Builds the GAS-style curtain ad card. attachContent inflates the layout and finds its views,
 * binds the title, description, icon, call-to-action and optional banner through AdViewBinder,
 * then registers clickable views. The binding steps depend on the fields set during inflation, so
 * the order matters. When there is no banner, or banners are disabled, the banner image is set
 * GONE. animateEntrance later reads that state and skips it, so a hidden banner is never revealed.
 * onShown runs the staggered entrance and then reports the impression.
 */
package com.solrelix.boost.function.functionad.view.adview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.ad.data.AdViewBinder;
import com.solrelix.boost.common.ui.CommonRoundButton;
import com.solrelix.boost.function.functionad.FunctionAdManager;
import com.solrelix.boost.view.banner.BannerView;

/**
 * GAS样式
 */
public class GasCurtainAdView extends CurtainAdViewBase {

	private CommonRoundButton ctaButton;
	private ImageView bannerImage;
	private ImageView iconImage;
	private TextView titleText;
	private TextView bodyText;
	private TextView ctaText;
	private View coverContainer;

	private ImageView blurImage;
	private View blurContainer;

	public GasCurtainAdView(Context context, AdData adData, int type) {
		super(context, adData, type);
	}

	@Override
	protected void attachContent(ViewGroup container) {
		super.attachContent(container);
		// Views are found before bindAdData and bindClickActions use them.
		inflateGasLayout(container);
		bindAdData();
		bindClickActions();
	}

	private void inflateGasLayout(ViewGroup container) {
		// The inflated layout is not attached to container here. setContentView receives it.
		setContentView(getLayoutInflater().inflate(R.layout.full_screen_ad_layout_gas, container, false));
		iconImage = findView(R.id.curtain_ad_icon);
		titleText = findView(R.id.curtain_ad_name);
		titleText.setSelected(true);
		bodyText = findView(R.id.curtain_ad_desc);
		ctaButton = findView(R.id.curtain_ad_button);
		ctaText = ctaButton.textView;
		ctaText.setBackgroundResource(R.drawable.ad_button_selector);
		ctaText.setText(getString(R.string.storage_main_act_details));
		// Default label set before bindCallToAction runs on the same view in bindAdData.
		ctaText.setTextColor(ContextCompat.getColor(context, R.color.ad_button_text));
		bannerImage = findView(R.id.curtain_ad_banner);
		coverContainer = findView(R.id.curtain_ad_core_cortainer);
		blurImage = findView(com.sdspeed.cleaner.R.id.a2p);
		blurContainer = findView(com.sdspeed.cleaner.R.id.a2q);
	}

	private void bindAdData() {
		boolean hasBanner = AdViewBinder.hasBanner(adData);
		AdViewBinder.bindTitle(adData, titleText);
		AdViewBinder.bindDescription(adData, bodyText);
		AdViewBinder.bindIcon(getAppContext(), adData, iconImage);
		AdViewBinder.bindCallToAction(adData, ctaText);
		// A banner is bound only when the ad has one and bannerEnabled is set, with no extra
		// BannerView.
		if (hasBanner && bannerEnabled) {
			AdViewBinder.bindBanner(getAppContext(), adData, bannerImage, new BannerView[0]);
		} else {
			// GONE, rather than INVISIBLE, is the state animateEntrance checks in order to skip
			// the banner.
			bannerImage.setVisibility(View.GONE);
		}
		// Runs in both branches, after the icon is bound.
		iconImage.setBackgroundColor(Color.TRANSPARENT);
	}

	private void bindClickActions() {
		// Facebook ads only take clicks on the button unless full clicks are enabled
		if (FunctionAdManager.getInstance().isFullClickEnabled() || !adData.isFacebookAd()) {
			// With full clicks enabled, or for any non-Facebook ad, the button, banner,
			// description, icon and title all count as ad clicks.
			AdViewBinder.registerClickViews(getAppContext(), adData, entrance, getClickCallback(),
					new View[]{ctaButton, bannerImage, bodyText, iconImage, titleText});
		} else {
			AdViewBinder
					.registerClickViews(getAppContext(), adData, entrance, getClickCallback(), new View[]{ctaButton});
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		animateEntrance();
		// The impression is reported after the entrance animations are started.
		AdViewBinder.onAdShown(adData);
	}

	private void animateEntrance() {
		// Banner, text block and button start 0, 60 and 120 ms apart; delay must be at least as
		// long as views. A banner that bindAdData hid stays hidden.
		int[] delay = { 0, 60, 120 };
		View[] views = { bannerImage, coverContainer, ctaText };
		for (int i = 0; i < views.length; i++) {
			View view = views[i];
			if (view.getVisibility() == View.GONE) {
				continue;
			}
			view.setVisibility(View.VISIBLE);
			AnimationSet animationSet = createShowAnimation();
			animationSet.setStartOffset(delay[i]);
			view.startAnimation(animationSet);
		}
	}

	@Override
	protected void onRelease() {
		super.onRelease();
	}

	/**
	 * Passes a null context, null ad data and type 0 to the base constructor.
	 */
	protected GasCurtainAdView() {
		super(null, null, 0);
	}

}
