// Stand-in for the TT ad SDK's dislike dialog (com.bytedance.sdk.openadsdk): a plain dialog that
// offers one reason; choosing it or cancelling reaches the callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TTAdDislike {

    /**
     * This stub's dialog always lists this one reason, while the SDK's dialog lists the reasons
     * that come with the ad.
     */
    private static final String REASON = "Not interested";

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{REASON}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelected(which, REASON);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();
    }
}
