/*
 * Shows a full-screen native app-install ad from the Google Mobile Ads SDK. bindViews registers
 * the base class's icon, headline, body, call-to-action and image views with the
 * NativeAppInstallAdView and finds the blur image and media container. populateAd uses those
 * fields, so bindViews must run first. populateAd then attaches the ad, fades the media container
 * in and blurs the ad's first image into a background.
 */
package com.solrelix.boost.function.functionad.view.adview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.floatwindow.BitmapUtils;
import com.solrelix.boost.util.TitleBarUtil;
import com.solrelix.boost.util.image.ImageBlurUtil;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

/**
 * Admob GAS Install 样式
 * banner_top
 */
public class AdmobInstallView extends AdViewBase {

	/**
	 * Receives the blurred first ad image in populateAd; it stays empty when the ad has no usable
	 * first image.
	 */
	private ImageView blurredImage;
	
	public AdmobInstallView(Context context, AdData adData, int type) {
		super(context, adData, type);
	}

	@Override
	protected View createContentView(ViewGroup container) {
		return getLayoutInflater().inflate(R.layout.full_screnn_ad_layout_gas_admob_install,
				container, false);
	}
	
	
	@Override
	protected void attachContent(ViewGroup container) {
		super.attachContent(container);
	}

	@Override
	protected void bindViews(View contentView) {
		NativeAppInstallAdView adView = findView(R.id.contentview);
		// Install ads register the base icon view as the app icon.
		adView.setIconView(iconView);
		adView.setHeadlineView(headlineView);
		adView.setBodyView(bodyView);
		adView.setCallToActionView(callToActionView);
		adView.setImageView(imageView);
		blurredImage = findView(com.sdspeed.cleaner.R.id.a2p);
		mediaContainer = findView(com.sdspeed.cleaner.R.id.a2q);
	}
	
	private View mediaContainer;

	
	@Override
	protected void populateAd(View view) {
		NativeAppInstallAdView adView = findView(R.id.contentview);
		TitleBarUtil.adjustTitleBar(adView);
		// The ad is attached after the asset views are registered in bindViews.
		adView.setNativeAd(adData.getAdmobInstallAd());
		mediaContainer.setVisibility(View.VISIBLE);
		fadeIn(mediaContainer);
		List<NativeAd.Image> images = adData.getAdmobInstallAd().getImages();
		// A null or empty image list, or a null first image, skips the backdrop entirely.
		if (images != null && images.size()>0 && images.get(0) != null) {
			// The first image's drawable is converted to a bitmap, scaled down, then blurred with
			// radius argument 120.
			Bitmap blurSource = BitmapUtils.scaleDown(ImageBlurUtil.drawableToBitmap(images.get(0).getDrawable()));
			blurredImage.setImageBitmap(ImageBlurUtil.blur(blurSource, 120));
			fadeIn(blurredImage);
		}
	}

	/**
	 * Fades the view from fully transparent to opaque over 600 ms.
	 */
	private void fadeIn(View view) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",
				0.0F, 1.0F);
		animator.setDuration(600);
		animator.start();
	}

	@Override
	protected void onRelease() {
		super.onRelease();
	}

	@Override
	protected ImageView getTopBanner() {
		return findView(R.id.banner_top);
	}
}
