package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;

/**
 * The detail of a cache entry, with a word on whether it is safe to clean.
 */
public class JunkDetailDialog extends FileDetailDialog {

    public JunkDetailDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    public void setDescription(CharSequence description) {
        setMessage(description);
    }
}
