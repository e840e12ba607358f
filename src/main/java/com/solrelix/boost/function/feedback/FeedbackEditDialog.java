/*
 * Dialog that asks for a free-text description with OK and Cancel buttons; OK hands the trimmed
 * text to a confirm listener and Cancel calls a cancel listener, and neither button closes the
 * dialog by itself. The listeners come through chained setters and are read only when a button is
 * tapped, so they can be set before show.
 */
package com.solrelix.boost.function.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;

class FeedbackEditDialog extends AlertDialog {
	private TextView okButton;
	private EditText contentInput;
	private ContentConfirmListener confirmListener;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Gets the dialog so the caller decides when to dismiss it, plus the already trimmed input.
	 */
	interface ContentConfirmListener {
		void onClick(DialogInterface dialog, String input);
	}

	public FeedbackEditDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_google_feedback_edit_content);
		((TextView) findViewById(com.sdspeed.cleaner.R.id.avi)).setText(BCleanApplication.getAppContext().getString(R.string.google_feedback_describe_objection));

		contentInput = (EditText) findViewById(R.id.edit_content);
		okButton = (TextView) findViewById(R.id.tv_ok);
		okButton.setText(BCleanApplication.getAppContext().getString(R.string.common_ok));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == confirmListener) {
					return;
				}

				// Surrounding spaces are dropped, e.g. "  slow  " reaches the listener as "slow".
				String content = contentInput.getText().toString().trim();
				confirmListener.onClick(FeedbackEditDialog.this, content);
			}
		});

		TextView cancelButton = (TextView) findViewById(R.id.tv_cancel);
		cancelButton.setText(BCleanApplication.getAppContext().getString(R.string.common_cancel));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == cancelListener) {
					return;
				}
				// Calls the listener directly instead of cancel(), so the dialog stays open unless
				// the listener dismisses it.
				cancelListener.onCancel(FeedbackEditDialog.this);
			}
		});

		contentInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// OK is enabled and coloured only while the field holds text; this checks the raw
				// text, before any trimming.
				boolean isEmpty = TextUtils.isEmpty(s);
				okButton.setEnabled(!isEmpty);
				okButton.setTextColor(Color.parseColor(!isEmpty ? "#009688" : "#cbcbcb"));
			}
		});
		// Let the dialog's EditText bring up the soft keyboard
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// An outside tap cancels through the framework, which goes through setOnCancelListener,
		// not the cancelListener field.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Returns this so both setters can be chained before show().
	 */
	FeedbackEditDialog setConfirmListener(ContentConfirmListener listener) {
		confirmListener = listener;
		return this;
	}

	FeedbackEditDialog setCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}
}
