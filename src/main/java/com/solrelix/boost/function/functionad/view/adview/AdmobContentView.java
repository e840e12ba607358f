/*
 * Shows a full-screen native content ad from the Google Mobile Ads SDK. bindViews hands the base
 * class's icon, headline, body, call-to-action and image views to the NativeContentAdView and
 * looks up the blur image and media container. populateAd needs bindViews to have run first,
 * because it uses both of those fields. It then attaches the ad, fades the media container in and,
 * when the ad has a first image, shows a blurred copy of it behind the content.
 */
package com.solrelix.boost.function.functionad.view.adview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.floatwindow.BitmapUtils;
import com.solrelix.boost.util.TitleBarUtil;
import com.solrelix.boost.util.image.ImageBlurUtil;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * Admob GAS Content 样式
 *  @link{R.layout.full_screnn_ad_layout_gas_admob_content}
 */
public class AdmobContentView extends AdViewBase {

	/**
	 * Set in bindViews, and filled only when the ad's first image converts to a non-null bitmap.
	 */
	private ImageView blurredImage;
	
	public AdmobContentView(Context context, AdData adData, int type) {
		super(context, adData, type);
	}

	
	@Override
	protected View createContentView(ViewGroup container) {
		// attachToRoot is false, so the inflated view is returned without being added to
		// container.
		return getLayoutInflater().inflate(R.layout.full_screnn_ad_layout_gas_admob_content,
				container, false);
	}
	
	
	@Override
	protected void attachContent(ViewGroup container) {
		super.attachContent(container);
	}
	

	@Override
	protected void bindViews(View contentView) {
		NativeContentAdView adView = findView(R.id.contentview);
		// Content ads take the base icon view as their logo, where the install variant uses
		// setIconView.
		adView.setLogoView(iconView);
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
		NativeContentAdView adView = findView(R.id.contentview);
		TitleBarUtil.adjustTitleBar(adView);
		// Attaching the ad here relies on the asset views bound in bindViews.
		adView.setNativeAd(adData.getAdmobContentAd());
		mediaContainer.setVisibility(View.VISIBLE);
		fadeIn(mediaContainer);
		List<NativeAd.Image> images = adData.getAdmobContentAd().getImages();
		// An empty or null image list, or a null first entry, skips the blur, so blurredImage
		// keeps no bitmap from this call.
		if (images != null && images.size()>0 && images.get(0) != null) {
			Drawable drawable = images.get(0).getDrawable();
			Bitmap bitmap = ImageBlurUtil.drawableToBitmap(drawable);
			// drawableToBitmap's result is checked, so a drawable it cannot convert leaves the
			// backdrop unset.
			if (bitmap !=null) {
				Bitmap blurSource = BitmapUtils.scaleDown(bitmap);
				blurredImage.setImageBitmap(ImageBlurUtil.blur(blurSource, 120));
				fadeIn(blurredImage);
			}
				
		}
	}

	
	@Override
	protected void onRelease() {
		super.onRelease();
	}

	@Override
	protected ImageView getTopBanner() {
		return findView(R.id.banner_top);
	}
	
	/**
	 * Alpha always restarts at 0 and reaches 1 after 600 ms, even if the view was already fully
	 * visible.
	 */
	private void fadeIn(View view) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",
				0.0F, 1.0F);
		animator.setDuration(600);
		animator.start();
	}
	
}
