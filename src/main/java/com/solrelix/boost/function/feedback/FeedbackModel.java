package com.solrelix.boost.function.feedback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.util.AppUtils;

import okhttp3.FormBody;

/**
 * The feedback being written: the detail text, the chosen quick item, the email and whether the
 * device information goes along.
 */
public class FeedbackModel {
    // The detail text trimmed, which decides whether there is content, and as written, which is sent.
    private String detailContent = "";
    private String draft = "";
    private String quickContent = "";
    private String email = "";
    private boolean optionChecked;

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setQuickContent(String quickContent) {
        this.quickContent = quickContent;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOptionChecked(boolean optionChecked) {
        this.optionChecked = optionChecked;
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(detailContent) || !TextUtils.isEmpty(quickContent);
    }

    /**
     * True while the chosen quick item is the last one ("other") without a description joined to it.
     */
    public boolean needsDescription() {
        String[] contents = BCleanApplication.getAppContext().getResources().getStringArray(R.array.google_feedback_quickly_contents);
        return contents[contents.length - 1].equals(quickContent);
    }

    FormBody toFormBody(Context context) {
        FormBody.Builder form = new FormBody.Builder()
                .add("content", draft)
                .add("quick", quickContent)
                .add("email", email);
        if (optionChecked) {
            form.add("device", Build.MANUFACTURER + " " + Build.MODEL)
                    .add("android", Build.VERSION.RELEASE)
                    .add("app_version", AppUtils.getVersionName(context));
        }
        return form.build();
    }
}
