/*
 * Builds a confirm dialog from the dialog_common layout. The constructor looks up the title,
 * message and two button views, and wires the buttons to the base dialog's onButtonClick, OK as
 * true and cancel as false. The setters replace each view's text from a string resource.
 */
package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * A confirm dialog: title, message, OK and cancel.
 */
public class CommonDialog extends BaseDialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mPositiveButton;
    private final TextView mNegativeButton;

    public CommonDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
        // This comes after super, whose title-feature request has to happen before content is set.
        setContentView(R.layout.dialog_common);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mPositiveButton = (TextView) findViewById(R.id.dialog_ok);
        mNegativeButton = (TextView) findViewById(R.id.dialog_cancel);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(true);
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(false);
            }
        });
    }

    /**
     * Takes a string resource ID, not text, as do the three setters below.
     */
    public void setTitleText(int resId) {
        mTitle.setText(resId);
    }

    public void setMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setPositiveButton(int resId) {
        mPositiveButton.setText(resId);
    }

    public void setNegativeButton(int resId) {
        mNegativeButton.setText(resId);
    }
}
