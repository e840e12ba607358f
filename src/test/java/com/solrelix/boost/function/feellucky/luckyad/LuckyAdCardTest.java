/*
 * Builds one AdData of each kind the lucky card handles: an offer from an AdInfoBean, an AdMob
 * app-install ad and a TT banner. The builders are public static helpers, also used by
 * FullScreenAdViewTest and AdDialogTest. The single test renders each ad through
 * LuckyAdCard.createView into a throwaway parent and checks the texts or the banner view placed.
 * It also checks that clicking the offer card's close view posts a LuckyCardClickEvent on the
 * application's event bus.
 */
package com.solrelix.boost.function.feellucky.luckyad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleData;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.feellucky.event.LuckyCardClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckyAdCardTest {

    /**
     * Ads of each kind, as the stand-in SDKs hand them over.
     */
    public static AdData offerAd() {
        // Name and description are the only ad texts set; the other two fields are null.
        return new AdData(new AdModuleData(53, "offer", "c1", 0, ""), new AdInfoBean("Cleaner Pro", "Frees space fast", null, null));
    }

    /**
     * Wraps a solid ColorDrawable as an AdMob image, so the icon and the picture have a drawable
     * without loading anything.
     */
    private static NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }

    public static AdData admobInstallAd() {
        // Overrides headline, body, call to action, icon and images, each with fixed values; the
        // tests read the headline and the call to action back from the views.
        NativeAppInstallAd ad = new NativeAppInstallAd() {
            @Override
            public CharSequence getHeadline() {
                return "Install me";
            }

            @Override
            public CharSequence getBody() {
                return "A fine app";
            }

            @Override
            public CharSequence getCallToAction() {
                return "Get it";
            }

            @Override
            public Image getIcon() {
                return image(0xFFFF0000);
            }

            @Override
            public List<Image> getImages() {
                return Collections.singletonList(image(0xFF0000FF));
            }
        };
        return new AdData(new AdModuleData(53, "admob", "c2", 0, ""), ad);
    }

    public static AdData bannerAd(Activity activity) {
        // A one-element array lets the anonymous listener hand the ad back, since it cannot assign
        // a local variable.
        final TTBannerAd[] loaded = new TTBannerAd[1];
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerAd(
                new AdSlot.Builder().setCodeId("c3").setImageAcceptedSize(600, 300).build(),
                new TTAdNative.BannerAdListener() {
                    @Override
                    public void onBannerAdLoad(TTBannerAd ad) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        // loaded[0] is read as soon as loadBannerAd returns, so it holds an ad only if the
        // listener ran during that call; if onError ran instead, or nothing has arrived yet, the
        // AdData gets null.
        return new AdData(new AdModuleData(53, "tt", "c3", 0, ""), loaded[0]);
    }

    /**
     * Public, with a public onEvent, so the event bus can find and call it once registered.
     */
    public static class ClickCounter {
        public int clicks;

        public void onEvent(LuckyCardClickEvent event) {
            clicks++;
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsEachKindOfAdAndItsCloseIsAClick() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);

        LuckyAdCard card = new LuckyAdCard(activity, offerAd(), 5);
        // createView builds the card's view inside the given parent; onDisplay is called after it.
        View view = card.createView(parent);
        card.onDisplay();
        assertEquals("Cleaner Pro", text(view, R.id.lucky_ad_name));
        assertEquals("Frees space fast", text(view, R.id.lucky_ad_desc));
        ClickCounter counter = new ClickCounter();
        // Registered only around the click and unregistered in finally, so the counter never stays
        // on the static bus after this test.
        BCleanApplication.getEventBus().register(counter);
        try {
            // The close view b8 counts as a click of the card: exactly one event is posted.
            view.findViewById(com.sdspeed.cleaner.R.id.b8).performClick();
        } finally {
            BCleanApplication.getEventBus().unregister(counter);
        }
        assertEquals(1, counter.clicks);

        view = new LuckyAdCard(activity, admobInstallAd(), 5).createView(parent);
        View admobView = view.findViewById(R.id.shuffle_admob_install_view);
        // An AdMob ad is shown in its own install view inside the card, carrying the ad's headline
        // and call to action.
        assertEquals(View.VISIBLE, admobView.getVisibility());
        assertEquals("Install me", text(admobView, R.id.lucky_ad_name));
        assertEquals("Get it", text(admobView, R.id.lucky_ad_button));

        AdData banner = bannerAd(activity);
        view = new LuckyAdCard(activity, banner, 5).createView(parent);
        ViewGroup bannerLayout = (ViewGroup) view.findViewById(R.id.lucky_ad_content_banner_view_layout);
        // The banner's own view object, not a copy, is the first child of the banner layout.
        assertSame(banner.getBannerView(), bannerLayout.getChildAt(0));
    }
}
