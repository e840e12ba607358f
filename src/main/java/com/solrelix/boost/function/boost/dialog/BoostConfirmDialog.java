/*
 * Builds a dialog for one RunningAppInfo that shows its icon, name and formatted memory. Its check
 * box is labelled either to add the app to the whitelist or to remove it, depending on whether it
 * is already there. Each of the three buttons dismisses the dialog and then calls one listener
 * method; the dialog changes no whitelist itself.
 */
package com.solrelix.boost.function.boost.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.data.DataManager;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.util.file.FileSizeFormatter;
import com.solrelix.boost.util.imageloader.ImageLoader;

/**
 * The dialog of a running app: its memory, a box that puts it on or takes it off the boost
 * whitelist, and the way to its details.
 */
public class BoostConfirmDialog extends Dialog implements View.OnClickListener {

    public interface BoostConfirmListener {
        void onDetail();

        /**
         * @param isChecked whether the whitelist box was ticked when the user confirmed
         */
        void onConfirm(boolean isChecked);

        void onCancel();
    }

    private final CheckBox mCheckBox;
    private BoostConfirmListener mListener;

    public BoostConfirmDialog(Activity activity, RunningAppInfo app) {
        super(activity);
        setContentView(R.layout.dialog_boost_confirm);
        ImageLoader.getInstance().loadIcon(app.packageName, (ImageView) findViewById(R.id.boost_confirm_icon));
        ((TextView) findViewById(R.id.boost_confirm_name)).setText(app.appName);
        ((TextView) findViewById(R.id.boost_confirm_size)).setText(
                activity.getString(R.string.boost_confirm_memory, FileSizeFormatter.format(app.memorySize).toFullString()));
        mCheckBox = (CheckBox) findViewById(R.id.boost_confirm_checkbox);
        // The label is fixed here, so the checked state passed to onConfirm means the labelled
        // action, which the listener must carry out.
        mCheckBox.setText(DataManager.getInstance().getWhitelistManager().isInWhitelist(app.packageName)
                ? R.string.boost_confirm_remove_whitelist : R.string.boost_confirm_add_whitelist);
        findViewById(R.id.boost_confirm_detail).setOnClickListener(this);
        findViewById(R.id.boost_confirm_ok).setOnClickListener(this);
        findViewById(R.id.boost_confirm_cancel).setOnClickListener(this);
    }

    /**
     * A hidden box is still read by onConfirm.
     */
    public void setShowCheckBox(boolean show) {
        mCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setListener(BoostConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes even with no listener set.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.boost_confirm_detail) {
            mListener.onDetail();
        } else if (v.getId() == R.id.boost_confirm_ok) {
            mListener.onConfirm(mCheckBox.isChecked());
        } else {
            mListener.onCancel();
        }
    }
}
