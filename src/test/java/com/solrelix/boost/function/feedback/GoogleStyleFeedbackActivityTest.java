/*
 * Tests GoogleStyleFeedbackActivity end to end. A JDK HttpServer on a free local port records
 * every form-encoded POST to /feedback as a field map, and its base URL is kept in the
 * feedback.server system property while a test runs. Tests type into the screen, press send or
 * submit, and wait for a toast by polling the main looper. They then check the toast, whether the
 * activity finishes, the progress wheel and the recorded fields. Other tests cover the input-check
 * dialogs, the quick-problem list, recreation, and prefilling the email from accounts once
 * GET_ACCOUNTS is granted.
 */
package com.solrelix.boost.function.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GoogleStyleFeedbackActivityTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /**
     * HTTP status every request gets back. It is volatile because the handler reads it on another
     * thread, while a test sets it before opening the screen, as the 500 test does.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                Map<String, String> fields = new HashMap<>();
                // The body is read whole and split on & into pairs. Each pair is split at its
                // first = only, so a value containing = stays intact. Both halves are URL-decoded,
                // which turns + into a space: "content=Too+slow" gives content → "Too slow".
                for (String pair : new String(readAll(in), StandardCharsets.UTF_8).split("&")) {
                    String[] parts = pair.split("=", 2);
                    fields.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
                received.add(fields);
            }
            // A length of -1 sends no response body, so only the status tells the client whether
            // the send worked.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // The port is known only after binding, so the URL is built from the server's actual
        // address.
        System.setProperty("feedback.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so no later test sees the URL of a stopped server.
        System.clearProperty("feedback.server");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream; each chunk is copied until then.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static GoogleStyleFeedbackActivity open() {
        return Robolectric.buildActivity(GoogleStyleFeedbackActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForToast() throws InterruptedException {
        // Waits at most 10 s. On timeout it returns quietly, and the toast assertion that follows
        // fails instead.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Toasts and other posted callbacks run only when the paused main looper is idled, so
            // each pass idles it after sleeping.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void sendWithContentAndEmailReachesServerAndCloses() throws Exception {
        GoogleStyleFeedbackActivity activity = open();
        type(activity, R.id.edit_detail, "Cleaning stops at 90%\n");
        type(activity, R.id.edit_email, "user@example.com");
        // Clicking the device-info box adds the android field to the request; without this click,
        // as in the refused test, no such field is sent.
        activity.findViewById(R.id.cb_device_info).performClick();

        activity.findViewById(R.id.iv_send).performClick();
        // Checked right after the click, before any idling, while the request is still under way.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_wheel).getVisibility());
        waitForToast();

        assertEquals(string(R.string.google_feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, received.size());
        Map<String, String> feedback = received.get(0);
        // The content arrives unchanged, trailing newline included, so this path does not trim it.
        assertEquals("Cleaning stops at 90%\n", feedback.get("content"));
        assertEquals("user@example.com", feedback.get("email"));
        assertTrue(feedback.containsKey("android"));
    }

    @Test
    public void refusedSendShowsFailedToastAndStays() throws Exception {
        // Set before the screen opens; every request now gets 500, which the screen must treat as
        // a failure.
        status = 500;
        GoogleStyleFeedbackActivity activity = open();
        type(activity, R.id.edit_detail, "Too slow");

        // tv_submit starts a send just as iv_send does in the first test.
        activity.findViewById(R.id.tv_submit).performClick();
        waitForToast();

        assertEquals(string(R.string.google_feedback_send_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the failure the wheel is hidden again and the screen stays open.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
        assertFalse(received.get(0).containsKey("android"));
    }

    @Test
    public void aRecreatedScreenKeepsOnePageOfEachTab() {
        // recreate() destroys and rebuilds the activity, so the two children checked next must not
        // be duplicated by restored state.
        GoogleStyleFeedbackActivity activity = Robolectric.buildActivity(GoogleStyleFeedbackActivity.class).setup().recreate().get();
        assertEquals(2, ((ViewGroup) activity.findViewById(com.sdspeed.cleaner.R.id.yz)).getChildCount());
    }

    @Test
    public void noContentAndInvalidEmailStopTheSend() {
        GoogleStyleFeedbackActivity activity = open();
        // Spaces alone count as no content: the no-content dialog appears and nothing is sent.
        type(activity, R.id.edit_detail, "   ");
        activity.findViewById(R.id.tv_submit).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.google_feedback_no_content), textOf(alert.getWindow().getDecorView(), R.id.auy));
        alert.findViewById(R.id.tv_ok).performClick();
        assertFalse(alert.isShowing());

        type(activity, R.id.edit_detail, "Hot phone");
        // An address with no dot after the @ is refused with the email prompt dialog, even though
        // the content is now valid.
        type(activity, R.id.edit_email, "user@example");
        activity.findViewById(R.id.iv_send).performClick();
        alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(string(R.string.init_email_prompt1), textOf(alert.getWindow().getDecorView(), R.id.auy));

        // Neither refusal starts a send: the wheel stays hidden and the server received nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
        assertTrue(received.isEmpty());
    }

    @Test
    public void otherQuickItemAsksForDescriptionAndSendsItJoined() throws Exception {
        GoogleStyleFeedbackActivity activity = open();
        activity.findViewById(R.id.tv_quick).performClick();
        // Idles the main looper so the list opened by the quick button is shown before it is
        // checked and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        assertTrue(list.isShown());
        // Position 4 is the Other entry, as the "Other:" prefix in the sent value shows; it asks
        // for a description before sending.
        list.performItemClick(null, 4, 4);

        activity.findViewById(R.id.tv_submit).performClick();
        Dialog describe = ShadowDialog.getLatestDialog();
        // With Other chosen, submit opens FeedbackEditDialog instead of sending.
        assertTrue(describe instanceof FeedbackEditDialog);
        assertTrue(received.isEmpty());
        ((EditText) describe.findViewById(R.id.edit_content)).setText("  battery drains ");
        // The description is trimmed and appended after "Other:", giving "Other:battery drains" in
        // the quick field, while content is sent empty.
        describe.findViewById(R.id.tv_ok).performClick();
        waitForToast();

        assertFalse(describe.isShowing());
        assertEquals(string(R.string.google_feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Other:battery drains", received.get(0).get("quick"));
        assertEquals("", received.get(0).get("content"));
    }

    @Test
    public void grantedAccountsPrefillEmailAndDropdownPicksOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Two com.google accounts exist before the screen opens.
        shadowOf(AccountManager.get(app)).addAccount(new Account("first@gmail.com", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("second@gmail.com", "com.google"));
        GoogleStyleFeedbackActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Opening the screen asks for GET_ACCOUNTS first, and the email stays empty while that
        // request is unanswered.
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);
        assertEquals("", textOf(activity.getWindow().getDecorView(), R.id.edit_email));

        // The permission is granted on the shadow before the result callback is called by hand, so
        // any check made inside the callback sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("first@gmail.com", textOf(activity.getWindow().getDecorView(), R.id.edit_email));

        activity.findViewById(R.id.iv_email_select).performClick();
        // The email dropdown is a PopupWindow with one row per account; clicking row 1 closes it
        // and puts the second address in the field.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) popup.getContentView();
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("second@gmail.com", textOf(activity.getWindow().getDecorView(), R.id.edit_email));
    }
}
