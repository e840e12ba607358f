/*
 * Base for the app's dialogs: the constructor drops the system title and sets cancelability,
 * subclasses route their buttons through onButtonClick, which dismisses and then tells the single
 * listener, and showDialog shows only while the activity is not finishing.
 */
package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * A dialog without a system title that reports its OK or cancel button to one listener.
 */
public class BaseDialog extends Dialog {

    public interface OnDialogClickListener {
        void onClick(boolean isOk);
    }

    private final Activity mActivity;
    protected OnDialogClickListener mOnDialogClickListener;

    public BaseDialog(Activity activity, boolean cancelable) {
        super(activity);
        mActivity = activity;
        // This must come before any setContentView, which is why subclasses set their layout only
        // after calling this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }

    protected void onButtonClick(boolean isOk) {
        dismiss();
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onClick(isOk);
        }
    }

    public void showDialog() {
        if (!mActivity.isFinishing()) {
            show();
        }
    }
}
