/*
 * Fills a caller's views from an AdData by asking its type checks in a fixed order and reading the
 * matching SDK field. Text goes into TextViews. Images come from a drawable when the ad already
 * holds one, otherwise from a URL loaded through ImageLoader. Visibility of the ad-choice, logo
 * and dislike views follows the ad's source. Click listeners report the click before running any
 * app action. Most binders accept null views and simply skip them, so layouts may leave out any
 * slot.
 */
package com.solrelix.boost.ad.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cs.bd.ad.AdSdkApi;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.solrelix.boost.ad.AdUtils;
import com.solrelix.boost.ad.lucky.AdClickTracker;
import com.solrelix.boost.ad.splash.AdDislikeCallback;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.eventbus.event.AdClickEvent;
import com.solrelix.boost.util.imageloader.ImageLoader;
import com.solrelix.boost.view.banner.BannerView;

import java.util.List;

/**
 * Binds loaded ads into views: their texts and images, the ad-choice, logo and dislike views and
 * the views that take the ad's clicks; and reports their shows and clicks to the commerce SDK.
 */
public class AdViewBinder {

    /**
     * Passes the module and raw ad to the commerce SDK, which counts the show against that module.
     */
    public static void uploadShow(Context context, AdData ad) {
        AdSdkApi.sdkAdShowStatistic(context, ad.getModuleData(), ad.getRawAd());
    }

    /**
     * Same report, using the application context for callers that have none at hand.
     */
    public static void onAdShown(AdData ad) {
        uploadShow(BCleanApplication.getAppContext(), ad);
    }

    public static void uploadClick(Context context, AdData ad) {
        AdSdkApi.sdkAdClickStatistic(context, ad.getModuleData(), ad.getRawAd());
    }

    public static void bindTitle(AdData ad, TextView view) {
        // A TT feed ad goes through the TTNativeAd cast, which the type test in AdData allows. A
        // source without a title, such as a GDT express ad, sets null and so clears the view.
        setText(view, ad.isTTFeedAd() || ad.isTTNativeAd() ? ad.getTTNativeAd().getTitle()
                : ad.isGdtAd() ? ad.getGdtAd().getTitle()
                : ad.isAdmobInstallAd() ? ad.getAdmobInstallAd().getHeadline()
                : ad.isAdmobContentAd() ? ad.getAdmobContentAd().getHeadline()
                : ad.isFacebookAd() ? ad.getFacebookAd().getAdTitle()
                : isOffer(ad) ? ad.getOfferAd().getName() : null);
    }

    public static void bindDescription(AdData ad, TextView view) {
        setText(view, ad.isTTFeedAd() || ad.isTTNativeAd() ? ad.getTTNativeAd().getDescription()
                : ad.isGdtAd() ? ad.getGdtAd().getDesc()
                : ad.isAdmobInstallAd() ? ad.getAdmobInstallAd().getBody()
                : ad.isAdmobContentAd() ? ad.getAdmobContentAd().getBody()
                : ad.isFacebookAd() ? ad.getFacebookAd().getAdBody()
                : isOffer(ad) ? ad.getOfferAd().getRemark() : null);
    }

    /**
     * Sources that give no call to action keep the view's own label.
     */
    public static void bindCallToAction(AdData ad, TextView view) {
        // Unlike title and description, a missing or empty text leaves the view unchanged instead
        // of clearing it.
        CharSequence text = ad.isTTFeedAd() || ad.isTTNativeAd() ? ad.getTTNativeAd().getButtonText()
                : ad.isAdmobInstallAd() ? ad.getAdmobInstallAd().getCallToAction()
                : ad.isAdmobContentAd() ? ad.getAdmobContentAd().getCallToAction()
                : ad.isFacebookAd() ? ad.getFacebookAd().getAdCallToAction() : null;
        if (!TextUtils.isEmpty(text)) {
            setText(view, text);
        }
    }

    public static void bindIcon(Context context, AdData ad, ImageView view) {
        if (view == null) {
            return;
        }
        // Admob ads carry ready drawables, so they are set directly. Every other source gives a
        // URL that is loaded asynchronously.
        if (ad.isAdmobInstallAd() && ad.getAdmobInstallAd().getIcon() != null) {
            view.setImageDrawable(ad.getAdmobInstallAd().getIcon().getDrawable());
        } else if (ad.isAdmobContentAd() && ad.getAdmobContentAd().getLogo() != null) {
            view.setImageDrawable(ad.getAdmobContentAd().getLogo().getDrawable());
        } else {
            // The TT icon is looked up first so that a TT ad with no icon falls through to a null
            // URL, which loads nothing.
            TTImage icon = ad.isTTFeedAd() || ad.isTTNativeAd() ? ad.getTTNativeAd().getIcon() : null;
            load(context, icon != null ? icon.getImageUrl()
                    : ad.isGdtAd() ? ad.getGdtAd().getIconUrl()
                    : ad.isFacebookAd() ? ad.getFacebookAd().getAdIconUrl()
                    : isOffer(ad) ? ad.getOfferAd().getIcon() : null, view);
        }
    }

    public static boolean hasBanner(AdData ad) {
        // Facebook ads always count as having a banner, without any image being checked.
        return getBannerDrawable(ad) != null || !TextUtils.isEmpty(getBannerUrl(ad)) || ad.isFacebookAd();
    }

    /**
     * Shows the ad's banner image in the view, and in each banner view as well.
     */
    public static void bindBanner(Context context, AdData ad, View view, BannerView... bannerViews) {
        // Slot 0 holds the view only when it is an ImageView, else null, which is later skipped.
        // Two banner views, for example, give an array of three.
        ImageView[] views = new ImageView[bannerViews.length + 1];
        views[0] = view instanceof ImageView ? (ImageView) view : null;
        System.arraycopy(bannerViews, 0, views, 1, bannerViews.length);
        // An Admob image drawable is used as-is for every view; only without one is the URL
        // loaded.
        Drawable drawable = getBannerDrawable(ad);
        if (drawable != null) {
            for (ImageView imageView : views) {
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        } else {
            load(context, getBannerUrl(ad), views);
        }
    }

    /**
     * Facebook ads show the AdChoices view; the other sources need none.
     */
    public static void bindAdChoice(ImageView view, AdData ad) {
        if (view != null) {
            view.setVisibility(ad.isFacebookAd() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The TT and GDT ads carry their source's logo.
     */
    public static void bindLogo(ImageView view, AdData ad) {
        if (view != null) {
            view.setVisibility(ad.isTTFeedAd() || ad.isTTNativeAd() || ad.isGdtAd() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * TT native ads can be disliked: the view opens the SDK's dislike dialog.
     */
    public static void bindDislike(View view, final AdData ad) {
        if (view == null) {
            return;
        }
        // The SDK's dislike dialog needs an Activity, so a view whose context is not one hides the
        // button.
        boolean canDislike = (ad.isTTFeedAd() || ad.isTTNativeAd()) && view.getContext() instanceof Activity;
        view.setVisibility(canDislike ? View.VISIBLE : View.GONE);
        if (canDislike) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TTNativeAd nativeAd = ad.getTTNativeAd();
                    nativeAd.getDislikeDialog((Activity) v.getContext()).setDislikeInteractionCallback(new AdDislikeCallback(ad) {
                    });
                    nativeAd.getDislikeDialog((Activity) v.getContext()).showDislikeDialog();
                }
            });
        }
    }

    public static void bindMediaView(Context context, AdData ad, MediaView view) {
        view.setNativeAd(ad.getFacebookAd());
    }

    /**
     * A click on any of clickViews is the ad's click: reported to the commerce SDK and posted as
     * an AdClickEvent of the ad's module.
     */
    public static void registerClickViews(final Context context, final AdData ad, final Object rawAd, View adView, View[] clickViews) {
        // Reports the click with the raw ad passed in, not the one in ad, then posts the module id
        // on the app's event bus. Null entries in clickViews are skipped.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSdkApi.sdkAdClickStatistic(context, ad.getModuleData(), rawAd);
                BCleanApplication.getEventBus().post(new AdClickEvent(ad.getModuleData().getModuleId()));
            }
        };
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void showAdChoice(ImageView view, AdData ad) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideAdChoice(ImageView view, AdData ad) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public interface ClickCallback {
        void onAdClicked();
    }

    /**
     * Each of the views takes the ad's clicks: a click is reported to the ad SDK and for the
     * entrance, then handed to the callback.
     */
    public static void registerClickViews(final Context context, final AdData ad, final int entrance,
                                          final ClickCallback callback, View... views) {
        // Order matters: the SDK report and the entrance's ad_click event are sent before the
        // callback runs its own action.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadClick(context, ad);
                AdClickTracker.trackEvent(AdClickTracker.build(entrance, AdUtils.getAdType(ad.getAdSource())));
                callback.onAdClicked();
            }
        };
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    private static boolean isOffer(AdData ad) {
        // Matches any AdInfoBean, so offer, api_offer, custom and icon ads all bind their offer
        // fields.
        return ad.getAdSource() == AdUtils.SOURCE_OFFER;
    }

    private static Drawable getBannerDrawable(AdData ad) {
        // Only Admob ads hold drawables, and only the first image is used; an empty list gives
        // null.
        List<NativeAd.Image> images = ad.isAdmobInstallAd() ? ad.getAdmobInstallAd().getImages()
                : ad.isAdmobContentAd() ? ad.getAdmobContentAd().getImages() : null;
        return images != null && !images.isEmpty() ? images.get(0).getDrawable() : null;
    }

    private static String getBannerUrl(AdData ad) {
        // For TT the first image's URL is used. GDT gives its image URL and offers their banner
        // field.
        if (ad.isTTFeedAd() || ad.isTTNativeAd()) {
            List<TTImage> images = ad.getTTNativeAd().getImageList();
            return images != null && !images.isEmpty() ? images.get(0).getImageUrl() : null;
        }
        return ad.isGdtAd() ? ad.getGdtAd().getImgUrl()
                : isOffer(ad) ? ad.getOfferAd().getBanner() : null;
    }

    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void load(Context context, String url, final ImageView... views) {
        // A null or empty URL starts no load and leaves the views' current images.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.load(context, url, 0, 0, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // One loaded bitmap is set into every non-null view, so all banner slots show the
                // same image.
                for (ImageView view : views) {
                    if (view != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onFailed(String url) {
            }
        }, new DefaultRetryPolicy());
    }
}
