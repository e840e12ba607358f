/*
 * Runs SplashAdRunnable synchronously against hand-built screens and checks both its reports to an
 * AdSourceRecorder and what it does to the screen. With the an7 container and skip_view present,
 * it reports finish then showed, makes both views visible and adds one splash view. A click on
 * that view then reports clicked, and one on skip reports closed. Without those views, whether the
 * context is the Application or a bare activity, the only report is exception -2.
 */
package com.solrelix.boost.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solrelix.boost.R;
import com.solrelix.boost.function.openappad.model.OpenAppAdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashAdRunnableTest {

    @Test
    public void splashShowsInTheScreensContainerAndReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(com.sdspeed.cleaner.R.id.an7);
        // Both views start GONE, so the later VISIBLE asserts prove that the runnable showed them.
        container.setVisibility(View.GONE);
        View skip = new View(activity);
        skip.setId(R.id.skip_view);
        skip.setVisibility(View.GONE);
        root.addView(container);
        root.addView(skip);
        activity.setContentView(root);

        AdSourceRecorder recorder = new AdSourceRecorder();
        // run is called directly on the test thread, so every report is in before the asserts read
        // them.
        new SplashAdRunnable(activity, recorder, "app", "pos", true).run();

        assertEquals(Arrays.asList("finish", "showed"), recorder.events);
        assertTrue(recorder.bean.getAdViewList("pos").get(0) instanceof OpenAppAdController);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).performClick();
        skip.performClick();
        assertEquals(Arrays.asList("finish", "showed", "clicked", "closed"), recorder.events);
    }

    @Test
    public void splashWithoutItsScreenReportsMinusTwo() {
        AdSourceRecorder recorder = new AdSourceRecorder();
        new SplashAdRunnable(RuntimeEnvironment.getApplication(), recorder, "app", "pos", true).run();
        assertEquals(Collections.singletonList("exception -2"), recorder.events);

        Activity bare = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new AdSourceRecorder();
        new SplashAdRunnable(bare, recorder, "app", "pos", true).run();
        assertEquals(Collections.singletonList("exception -2"), recorder.events);
    }
}
