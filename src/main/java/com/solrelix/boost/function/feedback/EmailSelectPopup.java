/*
 * Shows a full-width drop-down with one row per email address; tapping a row closes the popup and
 * hands that address to the caller's listener. The constructor builds everything up front: it
 * inflates the layout, finds the row container, copies the array into a list, then adds one text
 * row per entry.
 */
package com.solrelix.boost.function.feedback;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrelix.boost.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class EmailSelectPopup extends PopupWindow {
	private List<String> emails = new ArrayList<>();
	private LinearLayout emailContainer;

	/**
	 * Receives the bare address, not the formatted text shown in the row.
	 */
	interface EmailSelectListener {
		void onClick(String email);
	}

	EmailSelectPopup(Context context, String[] emails, final EmailSelectListener listener) {
		setContentView(getInflater(context).inflate(R.layout.layout_feedback_email, null));
		emailContainer = (LinearLayout) getContentView().findViewById(com.sdspeed.cleaner.R.id.ab9);
		addEmails(emails);
		// Must run after the container lookup and after addEmails, since it walks the copied list
		// into that container; an empty array leaves the popup with no rows.
		addEmailViews(context, listener);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		setBackgroundDrawable(new ColorDrawable());
	}

	private void addEmails(String[] emails) {
		Collections.addAll(this.emails, emails);
	}

	private void addEmailViews(Context context, final EmailSelectListener listener) {
		for (final String email : emails) {
			LayoutInflater inflater = getInflater(context);
			TextView emailItem = (TextView) inflater.inflate(R.layout.item_feedback_email, null);
			// The row shows the address inside the formatted string, while the click still passes
			// the plain address.
			emailItem.setText(context.getString(R.string.google_feedback_email_from, email));
			emailContainer.addView(emailItem);
			emailItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the listener runs.
					dismiss();
					listener.onClick(email);
				}
			});
		}
	}

	private LayoutInflater getInflater(Context context) {
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
