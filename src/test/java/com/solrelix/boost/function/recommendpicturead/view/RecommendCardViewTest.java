/*
 * Checks the recommendation card views. Normal and media cards copy a bean's texts into their
 * views. The picture card splits a trailing signature off its description, loads its preview from
 * the cache file that PictureFileUtil names for the URL, and opens the preview screen when
 * clicked. The cached test writes an 8 by 6 PNG to that file in advance and uses isOpen to check
 * that loading it left no descriptor open. The download test serves the same PNG from a local HTTP
 * server and waits for the card to write the cache file itself.
 */
package com.solrelix.boost.function.recommendpicturead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.application.AppPaths;
import com.solrelix.boost.function.picture.util.PictureFileUtil;
import com.solrelix.boost.function.recommendpicturead.activity.RecommendPicturePreviewActivity;
import com.solrelix.boost.function.recommendpicturead.daprlabs.cardstack.RecommendBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class RecommendCardViewTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static Bitmap picture() {
        // A small single-colour bitmap. Its width of 8 is what the preview screen is checked
        // against.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        return bitmap;
    }

    /** Whether this process holds the file open, as Linux lists it under /proc/self/fd. */
    private static boolean isOpen(File file) throws IOException {
        // The path is resolved to its real form so it compares equal to the targets of the
        // descriptor links, which name real paths.
        Path real = file.toPath().toRealPath();
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    if (Files.readSymbolicLink(descriptor).equals(real)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // the directory's own descriptor, or one closed while listing
                }
            }
        }
        return false;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void normalCardsShowTheBeanTexts() {
        // The URLs point at port 1 on the loopback address. This test looks only at texts and
        // layout.
        RecommendBean bean = new RecommendBean("Title", "Sub", "Desc", "http://127.0.0.1:1/p.png", "http://127.0.0.1:1/i.png");
        NormalAppCardView app = new NormalAppCardView(activity, 2);
        app.bindData(bean);
        assertEquals("Title", text(app, R.id.title_tv));
        assertEquals("Sub", text(app, R.id.subtitle_tv));
        assertEquals("Desc", text(app, R.id.description_tv));
        assertEquals(Gravity.CENTER, ((android.widget.LinearLayout) app.findViewById(com.sdspeed.cleaner.R.id.at3)).getGravity());
        MediaCardView media = new MediaCardView(activity, 1);
        media.bindData(bean);
        assertEquals("Title", text(media, R.id.title_tv));
        assertEquals("Desc", text(media, R.id.description_tv));
    }

    @Test
    public void pictureCardSplitsTheSignatureAndOpensTheCachedPreview() throws Exception {
        String url = "http://127.0.0.1:1/cached.png";
        // Using the card's own helper and folder gives the exact path the card will look up, so
        // writing there makes the preview a cache hit.
        File cached = PictureFileUtil.getCacheFile(url, AppPaths.ROOT_DIR + PictureFileUtil.CACHE_DIR);
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureCardView card = new PictureCardView(activity, 1);
        // The text is cut before its last dash. "A quiet lake - by a - staff" becomes the
        // description "A quiet lake - by a " with its trailing space and the signature "- staff",
        // and the earlier dash stays in the description.
        card.bindData(new RecommendBean("Lake", null, "A quiet lake - by a - staff", url, null));
        assertEquals("A quiet lake - by a ", text(card, R.id.description_tv));
        assertEquals("- staff", text(card, R.id.signature_tv));
        assertNotNull(((ImageView) card.findViewById(R.id.privew_iv)).getDrawable());
        // Once the preview has been decoded, no descriptor of this process may still point at the
        // cache file.
        assertFalse(isOpen(cached));

        card.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendPicturePreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview screen is built from the intent the click started, and must show the same
        // 8-pixel-wide picture.
        RecommendPicturePreviewActivity preview = Robolectric.buildActivity(RecommendPicturePreviewActivity.class, started).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_image)).getDrawable();
        assertEquals(8, shown.getBitmap().getWidth());

        // Rebinding the same card with text that has no dash must hide the signature view.
        card.bindData(new RecommendBean("Lake", null, "No signature", url, null));
        assertEquals(View.GONE, card.findViewById(R.id.signature_tv).getVisibility());
    }

    @Test
    public void pictureCardDownloadsAndCachesAMissingPreview() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length is sent up front so the client reads exactly the PNG bytes before the
            // exchange closes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fresh.png";
            File cacheFile = PictureFileUtil.getCacheFile(url, AppPaths.ROOT_DIR + PictureFileUtil.CACHE_DIR);
            PictureCardView card = new PictureCardView(activity, 1);
            card.bindData(new RecommendBean("Fresh", null, "New", url, null));
            // The download finishes off the main thread. The loop waits up to 100 × 50 ms and
            // idles the main looper on each pass so work the download posted can run.
            for (int i = 0; i < 100 && !cacheFile.exists(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(cacheFile.exists());
            // Once the file exists, onShow is expected to start an activity from the card's
            // context.
            card.onShow();
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }
}
