/*
 * Drives TtAdLoader.loadAd with a code id and a style and checks the reports it makes. load builds
 * a request with the Application as its context and then idles the main looper, so callbacks
 * posted there have arrived. Styles 1, 6 and 5 finish with a TTBannerAd, a TTFeedAd and a
 * TTSplashAd. Styles 9 and 2 finish after rendering, style 2 with an ExpressAdWrapper. SDK errors
 * and unknown styles end in onException instead of finish.
 */
package com.solrelix.boost.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solrelix.boost.ad.request.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TtAdLoaderTest {

    private AdSourceRecorder load(String codeId, int style) {
        AdSourceRecorder recorder = new AdSourceRecorder();
        AdRequest request = AdRequest.create(2, 1).setContext(RuntimeEnvironment.getApplication());
        TtAdLoader.loadAd(request, codeId, style, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void bannerFeedAndSplashFinishWithTheAdsUnderTheCodeId() {
        Class<?>[] types = {TTBannerAd.class, TTFeedAd.class, TTSplashAd.class};
        int[] styles = {1, 6, 5};
        // Index i ties each style to its expected type and to the code id code0, code1 or code2.
        // Each check therefore also proves that the ads are filed under the request's own code id.
        for (int i = 0; i < styles.length; i++) {
            AdSourceRecorder recorder = load("code" + i, styles[i]);
            assertEquals(Collections.singletonList("finish"), recorder.events);
            List<Object> ads = recorder.bean.getAdViewList("code" + i);
            assertEquals(1, ads.size());
            assertTrue(types[i].isInstance(ads.get(0)));
        }
    }

    @Test
    public void sdkErrorsAndUnknownStylesReachOnException() {
        // An empty code id is what triggers the SDK error here, and the banner passes the code
        // 40001 through unchanged.
        assertEquals(Collections.singletonList("exception 40001"), load("", 1).events);
        // The splash and the feed template report every SDK error as -2.
        assertEquals(Collections.singletonList("exception -2"), load("", 5).events);
        assertEquals(Collections.singletonList("exception -2"), load("code", 8).events);
        // Style 7 is one the loader does not handle, so it reports -200 without an SDK error.
        assertEquals(Collections.singletonList("exception -200"), load("code", 7).events);
    }

    @Test
    public void templateAdsFinishAfterRendering() {
        AdSourceRecorder recorder = load("code", 9);
        assertEquals(Arrays.asList("finish"), recorder.events);
        // The interaction template asks for no height: the wrapper is handed out after rendering.
        recorder = load("code", 2);
        assertEquals(Arrays.asList("finish"), recorder.events);
        assertTrue(recorder.bean.getAdViewList("code").get(0) instanceof com.solrelix.boost.ad.model.ExpressAdWrapper);
    }
}
