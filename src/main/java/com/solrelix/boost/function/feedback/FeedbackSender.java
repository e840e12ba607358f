package com.solrelix.boost.function.feedback;

import android.content.Context;

import com.solrelix.boost.application.BCleanApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a feedback to the feedback server, whose address (such as http://localhost:8765) the
 * system property "feedback.server" holds. The answer comes back on the main thread.
 */
public class FeedbackSender {
    private static final String SERVER_PROPERTY = "feedback.server";

    private final OkHttpClient client = new OkHttpClient();
    private Call call;

    public interface OnSendResultListener {
        void onResult(boolean sendResult, int responseCode);
    }

    public void send(Context context, FeedbackModel model, final OnSendResultListener listener) {
        HttpUrl url = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, "") + "/feedback");
        if (url == null) {
            // No server is set: the send fails as an unreachable server would.
            BCleanApplication.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(false, -1);
                }
            });
            return;
        }
        call = client.newCall(new Request.Builder().url(url).post(model.toFormBody(context)).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, listener, false, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                deliver(call, listener, response.isSuccessful(), response.code());
            }
        });
    }

    private void deliver(final Call call, final OnSendResultListener listener, final boolean sent, final int responseCode) {
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                // After release nobody waits for the answer.
                if (!call.isCanceled()) {
                    listener.onResult(sent, responseCode);
                }
            }
        });
    }

    public void release() {
        if (call != null) {
            call.cancel();
        }
    }
}
