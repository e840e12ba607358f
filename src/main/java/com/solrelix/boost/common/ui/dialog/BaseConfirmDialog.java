/*
 * Builds a titleless dialog from the confirm layout and wires both buttons to one click handler.
 * Subclasses fill rows through setRow and can use the icon view. They can override onButton to
 * change what a press reports.
 */
package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * The clean screen's dialogs: a title, an optional icon and text rows, an OK and a cancel button.
 * A row shows only once a text is set; either button closes the dialog and reports to the
 * listener.
 */
public class BaseConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(boolean isYes);
    }

    private final Activity activity;
    protected final ImageView icon;
    private OnConfirmListener onConfirmListener;

    public BaseConfirmDialog(Activity activity, boolean cancelable) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_confirm);
        setCancelable(cancelable);
        icon = (ImageView) findViewById(R.id.dialog_clean_icon);
        findViewById(R.id.dialog_clean_ok).setOnClickListener(this);
        findViewById(R.id.dialog_clean_cancel).setOnClickListener(this);
    }

    protected void setRow(int id, CharSequence text) {
        TextView row = (TextView) findViewById(id);
        row.setText(text);
        // Null text hides the row with GONE; any other text, an empty one included, shows it.
        row.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and sends it through setRow, so the title row becomes visible.
        setRow(R.id.dialog_clean_title, getContext().getString(titleId));
    }

    public void setMessage(CharSequence message) {
        setRow(R.id.dialog_clean_message, message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setOkText(int textId) {
        ((TextView) findViewById(R.id.dialog_clean_ok)).setText(textId);
    }

    public void setCancelText(int textId) {
        ((TextView) findViewById(R.id.dialog_clean_cancel)).setText(textId);
    }

    public void setCancelVisibility(int visibility) {
        findViewById(R.id.dialog_clean_cancel).setVisibility(visibility);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    public void showDialog() {
        // Calls show only while the owning activity is not finishing; otherwise nothing happens
        // and the caller is not told.
        if (!activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs. Closing the dialog with back does not come through
        // here, so the listener hears nothing in that case.
        dismiss();
        // True only for the OK button; the cancel button reports false.
        onButton(v.getId() == R.id.dialog_clean_ok);
    }

    protected void onButton(boolean isOk) {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(isOk);
        }
    }
}
