/*
 * Checks the app's launch path. The launcher activity is read from the manifest, built, and given
 * time for the ad manager to become ready before the main looper is drained. home asserts that the
 * splash has finished and that the next activity it started is MainActivity. One test stores a
 * splash entry in the ad SDK's shared preferences so an ad fills the splash; the other stores
 * none, so the launch goes straight to the main screen, whose tools page is then checked.
 */
package com.solrelix.boost.function.openappad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.MainActivity;
import com.solrelix.boost.ad.AdManager;
import com.solrelix.boost.function.applock.activity.AppLockImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenAppAdActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher as Android does and lets it ask for its splash once the ads are ready. */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that matches is the one a launcher would start, and the assertion
        // keeps the test tied to the manifest.
        String launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        assertEquals(OpenAppAdActivity.class.getName(), launcher);
        Activity activity = Robolectric.buildActivity(OpenAppAdActivity.class, intent).setup().get();
        // Polls for up to 500 × 20 ms, about ten seconds, because readiness is reached off the
        // main thread. Idling afterwards runs whatever was posted to the main looper.
        for (int i = 0; i < 500 && !AdManager.isReady(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent home(Activity splash) {
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theSplashShowsAtLaunchAndItsSkipGoesHome() throws Exception {
        // commit writes synchronously, so the entry is stored before launch reads it.
        app.getSharedPreferences("cs_ad_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("module_5", "{\"source\":\"gdt\",\"codeId\":\"splash\",\"appId\":\"app\"}").commit();
        Activity splash = launch();
        // With the entry present, an7 must hold exactly one child.
        assertEquals(1, ((ViewGroup) splash.findViewById(com.sdspeed.cleaner.R.id.an7)).getChildCount());
        View skip = splash.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        home(splash);
    }

    @Test
    public void withoutASplashTheLaunchGoesStraightHomeWhoseToolsOpenTheHiddenPictures() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home(launch())).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_page);
        // Page 2 is selected so the pager creates that page. The last child of its view is
        // expected to be the hidden pictures entry.
        pager.setCurrentItem(2);
        ViewGroup tools = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        TextView pictures = (TextView) tools.getChildAt(tools.getChildCount() - 1);
        assertEquals("Hidden pictures", pictures.getText().toString());
        pictures.performClick();
        assertEquals(AppLockImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
