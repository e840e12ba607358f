/*
 * Fills the rows of a confirm dialog with residue files, and can hand its buttons to an
 * OnChoiceListener in place of the base handling. Either setResidueItem or setResidueItems writes
 * the title and contents rows and clears the path row, so setPageIndex has to come after them.
 */
package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.solrelix.boost.R;
import com.solrelix.boost.function.clean.bean.CleanResidueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's own files in the residue of removed apps before they are selected: one item
 * with its files, or a summary of several whose buttons choose next (one by one) or all.
 */
public class ResidueFileDialog extends BaseConfirmDialog {

    public interface OnChoiceListener {
        void onNext();

        void onAll();

        void onCancel();
    }

    private OnChoiceListener onChoiceListener;

    public ResidueFileDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    public void setResidueItem(CleanResidueBean item) {
        setRow(R.id.dialog_clean_title, item.getAppName());
        setRow(R.id.dialog_clean_contain, TextUtils.join("\n", item.getSensitiveFiles()));
        // The path row is cleared here; setPageIndex can fill it afterwards.
        setRow(R.id.dialog_clean_path, null);
    }

    public void setResidueItems(List<CleanResidueBean> items) {
        List<String> names = new ArrayList<>();
        for (CleanResidueBean item : items) {
            names.add(item.getAppName());
        }
        setRow(R.id.dialog_clean_title, getContext().getString(R.string.clean_dialog_title));
        // One name per line: apps A and B give "A\nB", and an empty list gives an empty row.
        setRow(R.id.dialog_clean_contain, TextUtils.join("\n", names));
        setRow(R.id.dialog_clean_path, null);
    }

    public void setPageIndex(int index, int count) {
        // For example, index 2 and count 5 show "2/5".
        setRow(R.id.dialog_clean_path, index + "/" + count);
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        onChoiceListener = listener;
    }

    @Override
    protected void onButton(boolean isOk) {
        // With a listener set, the base handling is skipped: OK means onNext and the other button
        // means onAll, never onCancel.
        if (onChoiceListener == null) {
            super.onButton(isOk);
        } else if (isOk) {
            onChoiceListener.onNext();
        } else {
            onChoiceListener.onAll();
        }
    }

    @Override
    public void cancel() {
        // onCancel fires only on this cancel path, after the base cancel has run.
        super.cancel();
        if (onChoiceListener != null) {
            onChoiceListener.onCancel();
        }
    }
}
