/*
 * Checks DownloadHelper end to end against a local HTTP server that answers /app.apk with a fixed
 * status and body. A Recorder listener keeps every callback in order and releases a latch on the
 * first finish or failure. That lets a test wait up to ten seconds for a download that may end on
 * another thread. One test covers a full download with progress, the shortcut when the apk already
 * exists, and the install intent; the other covers a refused connection and a 404.
 */
package com.solrelix.boost.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    private HttpServer server;

    /**
     * Callbacks are kept as strings in arrival order, so a test can check both order and values.
     * The list is copy-on-write, so a download thread can add to it while the test thread reads
     * it.
     */
    private static class Recorder implements DownloadHelper.DownloadListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * The count is 1, so the first finish or failure releases the waiting test, and any later
         * callback changes nothing.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onProgress(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onStart(String saveDir, String fileName) {
            events.add("start");
        }

        @Override
        public void onFinished(boolean exist) {
            events.add("finished " + exist);
            done.countDown();
        }

        @Override
        public void onFailed() {
            events.add("failed");
            done.countDown();
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String serve(final int status, final byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL. Keeping
        // the server in the field lets stopServer shut it down, and only the last server started
        // is kept there.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @Test
    public void downloadsIntoTheApkWithProgressThenInstalls() throws Exception {
        // The bytes run from 0 to 255 and then wrap (i = 300 gives 44), so a dropped, shifted or
        // truncated chunk fails the array comparison.
        byte[] body = new byte[3000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        String url = serve(200, body);
        DownloadHelper helper = new DownloadHelper();
        String dir = helper.getDownloadPath();
        Recorder recorder = new Recorder();
        helper.download(url, dir, "game", recorder);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals("start", recorder.events.get(0));
        // Progress may be reported any number of times, but 100 must come right before the final
        // finish.
        assertEquals("progress 100", recorder.events.get(recorder.events.size() - 2));
        assertEquals("finished false", recorder.events.get(recorder.events.size() - 1));
        File apk = new File(dir, "game.apk");
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        // The .temp file must be gone once game.apk is complete.
        assertFalse(new File(dir, "game.temp").exists());

        Recorder again = new Recorder();
        helper.download(url, dir, "game", again);
        // This is checked without waiting on the latch: with game.apk already in place, the helper
        // must report finished true before download returns, and nothing else.
        assertEquals(1, again.events.size());
        assertEquals("finished true", again.events.get(0));

        Application app = RuntimeEnvironment.getApplication();
        helper.installApk(app, dir, "game");
        // Robolectric records the intent instead of launching it, and this call hands back that
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.sdspeed.cleaner.fileprovider", intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("game.apk"));
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void aRefusedDownloadFails() throws Exception {
        // Starting and then stopping a server gives a port with nothing listening, so the
        // connection is refused. The field is nulled so stopServer does not stop the same server a
        // second time.
        serve(200, new byte[0]);
        int port = server.getAddress().getPort();
        server.stop(0);
        server = null;
        DownloadHelper helper = new DownloadHelper();
        Recorder recorder = new Recorder();
        helper.download("http://127.0.0.1:" + port + "/app.apk", helper.getDownloadPath(), "refused", recorder);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals("failed", recorder.events.get(recorder.events.size() - 1));
        // A failed download must leave no apk behind.
        assertFalse(new File(helper.getDownloadPath(), "refused.apk").exists());

        Recorder missing = new Recorder();
        // The 404 comes with a body, yet the download must still fail and leave no missing.apk.
        helper.download(serve(404, "Not Found".getBytes()), helper.getDownloadPath(), "missing", missing);
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        assertEquals("failed", missing.events.get(missing.events.size() - 1));
        assertFalse(new File(helper.getDownloadPath(), "missing.apk").exists());
    }
}
