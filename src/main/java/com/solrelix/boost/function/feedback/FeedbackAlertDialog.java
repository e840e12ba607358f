/*
 * One-button alert that shows a fixed message; the text is kept at construction and only put into
 * the layout in onCreate, once the content view exists.
 */
package com.solrelix.boost.function.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;

class FeedbackAlertDialog extends AlertDialog {
	private String message;
	/**
	 * Optional; tapping OK does not close the dialog by itself, so callers dismiss it from this
	 * listener.
	 */
	private DialogInterface.OnClickListener okListener;

	FeedbackAlertDialog(@NonNull Context context, @NonNull String msg) {
		super(context);
		message = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_google_feedback_alert);
		((TextView) findViewById(com.sdspeed.cleaner.R.id.auy)).setText(message);
		TextView okButton = (TextView) findViewById(R.id.tv_ok);
		okButton.setText(BCleanApplication.getAppContext().getString(R.string.common_ok));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					// Passes the OK view's id as the which argument rather than a standard dialog
					// button constant.
					okListener.onClick(FeedbackAlertDialog.this, R.id.tv_ok);
				}
			}
		});
	}

	void setOkListener(DialogInterface.OnClickListener listener) {
		this.okListener = listener;
	}
}
