/*
 * Starts HomeCleanActivity and InstallAppAdActivity through their static start methods on the
 * application, then builds each activity from the intent the application's shadow recorded. Each
 * case checks the freed-space text and whether an ad view is shown, with and without ad data from
 * LuckyAdCardTest. Most cases end by clicking the close view, which must finish the activity.
 */
package com.solrelix.boost.function.installapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.function.clean.bean.JunkItem;
import com.solrelix.boost.function.feellucky.luckyad.LuckyAdCardTest;
import com.solrelix.boost.function.home_clean.HomeCleanActivity;
import com.solrelix.boost.function.home_clean.HomeCleanType;
import com.solrelix.boost.util.file.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-clean and install-app dialogs, each with and without an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    /**
     * The application both starts the activities and records their intents for open.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type) {
        // Takes the next unread started intent, so each start must be followed by its open before
        // the next start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void close(Activity activity) {
        // Clicking the close view b8 must finish the dialog activity.
        activity.findViewById(com.sdspeed.cleaner.R.id.b8).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeCleanShowsWhatWasFreedWithOrWithoutAnAd() {
        // Without ad data the sign layout is gone, and the text carries the freed size, with 120
        // shown as 120MB.
        HomeCleanActivity.start(app, HomeCleanType.CLEAN_LARGE_FILES, 53, 120, null);
        HomeCleanActivity plain = open(HomeCleanActivity.class);
        assertEquals("Large files cleaned: 120MB freed", text(plain, R.id.install_app_ad_clean_junk));
        assertEquals(View.GONE, plain.findViewById(R.id.install_app_ad_sign_layout).getVisibility());
        close(plain);

        HomeCleanActivity.start(app, HomeCleanType.CLEAN_PRIVACY, 53, 7, LuckyAdCardTest.offerAd());
        HomeCleanActivity withAd = open(HomeCleanActivity.class);
        // Privacy cleaning with 7 produces a different sentence, so only its leading count is
        // checked.
        assertTrue(text(withAd, R.id.install_app_ad_clean_junk).startsWith("7"));
        View card = withAd.findViewById(R.id.lucky_ad_content_native_view_id);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Cleaner Pro", ((TextView) card.findViewById(R.id.lucky_ad_name)).getText().toString());
        close(withAd);
    }

    @Test
    public void installAppShowsTheJunkSizeWithAnAdmobOrBannerAd() {
        // 5 × 1024 × 1024 = 5242880 bytes. The expected text is built through FileSizeFormatter
        // and the string resource, so the test does not hard-code the formatting.
        long junk = 5L * 1024 * 1024;
        InstallAppAdActivity.start(app, 40, "com.example.gone", new JunkItem(junk), LuckyAdCardTest.admobInstallAd());
        InstallAppAdActivity uninstall = open(InstallAppAdActivity.class);
        assertEquals(uninstall.getString(R.string.install_app_ad_clean_junk, FileSizeFormatter.formatSize(junk).toString()),
                text(uninstall, R.id.install_app_ad_clean_junk));
        View admobView = uninstall.findViewById(R.id.shuffle_admob_install_view);
        assertEquals("Install me", ((TextView) admobView.findViewById(R.id.lucky_ad_name)).getText().toString());
        close(uninstall);

        AdData banner = LuckyAdCardTest.bannerAd(Robolectric.setupActivity(Activity.class));
        // With null junk and a banner ad, the text speaks of the installer APK, and the banner's
        // own view is placed first in its layout.
        InstallAppAdActivity.start(app, 39, "com.example.fresh", null, banner);
        InstallAppAdActivity install = open(InstallAppAdActivity.class);
        ViewGroup bannerLayout = (ViewGroup) install.findViewById(R.id.lucky_ad_content_banner_view_layout);
        assertSame(banner.getBannerView(), bannerLayout.getChildAt(0));
        assertTrue(text(install, R.id.install_app_ad_clean_junk).startsWith("The installer APK takes"));
    }

    @Test
    public void installAppWithoutAnAdOnlyCloses() {
        InstallAppAdActivity.start(app, 39, "com.example.fresh", null, null);
        InstallAppAdActivity install = open(InstallAppAdActivity.class);
        // Without ad data the sign layout is hidden, and closing still finishes the activity.
        assertEquals(View.GONE, install.findViewById(R.id.install_app_ad_sign_layout).getVisibility());
        close(install);
    }
}
