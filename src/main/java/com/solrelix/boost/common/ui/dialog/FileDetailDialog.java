package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;

import com.solrelix.boost.R;

/**
 * Name, size, contents and path of a file, a folder or an app's cache.
 */
public class FileDetailDialog extends BaseConfirmDialog {

    public FileDetailDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    public void setName(String name) {
        setRow(R.id.dialog_clean_title, name);
    }

    public void setSizeText(String text) {
        setRow(R.id.dialog_clean_size, text);
    }

    public void setContainText(String text) {
        setRow(R.id.dialog_clean_contain, text);
    }

    public void setPathText(String text) {
        setRow(R.id.dialog_clean_path, text);
    }
}
