/*
 * A confirm dialog whose tip is its message row, set from a string resource.
 */
package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;

public class ConfirmTipDialog extends BaseConfirmDialog {

    public ConfirmTipDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    public void setTipText(int textId) {
        setMessage(textId);
    }
}
