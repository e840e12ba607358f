/*
 * Feedback screen with a free-text detail tab and a quick-pick tab, whose fragments report edits
 * through the FeedbackCallback methods into one FeedbackModel. Submitting runs checks in order:
 * there must be some content, the email must be empty or well formed, and a description is asked
 * for when the model needs one. Each failing check opens a dialog and stops, and confirming the
 * description dialog starts submission again. A passing submission goes to FeedbackSender with a
 * progress wheel shown until the result, and success closes the screen. The email field is
 * prefilled from device accounts once the accounts permission is granted, and the same names feed
 * the email drop-down.
 */
package com.solrelix.boost.function.feedback;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.permission.PermissionChecker;
import com.solrelix.boost.util.TitleBarUtil;
import com.solrelix.boost.view.ProgressWheel;

import java.util.regex.Pattern;

public class GoogleStyleFeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackCallback {
	private ImageView backIcon;
	private ImageView sendIcon;
	private TextView detailTab;
	private TextView quickTab;
	private TextView cancelButton;
	private TextView submitButton;
	private View emailLayout;
	private ImageView emailSelectIcon;
	private EditText emailInput;
	private TextView emailFromText;
	private TextView appNameText;
	private ProgressWheel progressWheel;

	private String[] quickContents;

	private DetailFragment detailFragment;
	private QuickFeedbackFragment quickFragment;

	private FeedbackModel feedbackModel;
	private FeedbackSender feedbackSender;

	/**
	 * Index in quickContents of the last picked quick item, or -1 while none is picked or the text
	 * is not found.
	 */
	private int selectedQuickItem = -1;
	/**
	 * Account names; stays null until the grant callback fills it.
	 */
	private String[] accounts;
	private PermissionChecker permissionChecker;

	/**
	 * Fragments reach the activity through this; an activity that does not implement
	 * FeedbackCallback makes the cast throw ClassCastException.
	 */
	public static FeedbackCallback asCallback(Activity activity) {
		return (FeedbackCallback) activity;
	}

	public static boolean isValidEmail(String email) {
		String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		return Pattern.compile(emailRegex).matcher(email).matches();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_google_style);
		TitleBarUtil.setupActivity(this);
		TitleBarUtil.adjustTitleBar(findView(R.id.fly_title_bar));
		TitleBarUtil.adjustTitleBarLayout(findView(R.id.fly_title_bar));
		initViews();
		bindClickListeners();
		setupContent();
	}

	private void initViews() {
		backIcon = (ImageView) findView(R.id.iv_back);
		sendIcon = (ImageView) findView(R.id.iv_send);
		detailTab = (TextView) findView(R.id.tv_detail);
		quickTab = (TextView) findView(R.id.tv_quick);
		cancelButton = (TextView) findView(R.id.tv_cancel);
		submitButton = (TextView) findView(R.id.tv_submit);
		emailLayout = findView(R.id.rly_email);
		emailSelectIcon = (ImageView) findView(R.id.iv_email_select);
		emailFromText = (TextView) findView(R.id.tv_email_from);
		emailInput = (EditText) findView(R.id.edit_email);
		appNameText = (TextView) findView(R.id.tv_app_name);
		progressWheel = (ProgressWheel) findView(R.id.progress_wheel);
		((TextView) findViewById(com.sdspeed.cleaner.R.id.avi)).setText(getString(R.string.menu_feedback));

		((TextView) findViewById(R.id.tv_detail)).setText(getString(R.string.google_feedback_tab_detail));
		((TextView) findViewById(R.id.tv_quick)).setText(getString(R.string.google_feedback_tab_quick));
		((TextView) findViewById(R.id.tv_cancel)).setText(getString(R.string.common_cancel));
		((TextView) findViewById(R.id.tv_submit)).setText(getString(R.string.feed_back_send));
		// Matches the detail fragment that setupContent shows first.
		detailTab.setSelected(true);
	}

	private void bindClickListeners() {
		// The listener makes the wheel clickable, so while visible it takes taps in its area;
		// onClick has no case for it.
		progressWheel.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		sendIcon.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		quickTab.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		emailSelectIcon.setOnClickListener(this);
	}

	private void setupContent() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		detailFragment = DetailFragment.newInstance();
		// The same array feeds the quick list and the description prefix in promptDetailIfNeeded,
		// which uses its last entry.
		quickContents = BCleanApplication.getAppContext().getResources().getStringArray(R.array.google_feedback_quickly_contents);
		quickFragment = QuickFeedbackFragment.newInstance(quickContents);
		// Both fragments are added once and then toggled with show and hide, so each keeps its
		// input while the user switches tabs. A recreated screen takes the ones restored for it.
		if (getSupportFragmentManager().findFragmentByTag("detail") != null) {
			detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
			quickFragment = (QuickFeedbackFragment) getSupportFragmentManager().findFragmentByTag("quick");
		} else {
			transaction.add(com.sdspeed.cleaner.R.id.yz, detailFragment, "detail").add(com.sdspeed.cleaner.R.id.yz, quickFragment, "quick");
			transaction.show(detailFragment).hide(quickFragment).commit();
		}
		feedbackSender = new FeedbackSender();
		feedbackModel = new FeedbackModel();

		appNameText.setText(getString(R.string.google_app_name));
		emailFromText.setText(getString(R.string.google_feedback_email_from, ""));

		permissionChecker = new PermissionChecker(this, Manifest.permission.GET_ACCOUNTS);
		permissionChecker.request(new PermissionChecker.Callback() {
			@Override
			public void onGranted() {
				AccountManager manager = AccountManager.get(GoogleStyleFeedbackActivity.this);
				// Only accounts of type "com.google" are listed; with two such accounts the field
				// shows the first and the drop-down offers both.
				Account[] accounts = manager.getAccountsByType("com.google");
				GoogleStyleFeedbackActivity.this.accounts = new String[accounts.length];

				for (int i = 0; i < accounts.length; ++i) {
					GoogleStyleFeedbackActivity.this.accounts[i] = accounts[i].name;
				}

				if (GoogleStyleFeedbackActivity.this.accounts.length > 0) {
					emailInput.setText(GoogleStyleFeedbackActivity.this.accounts[0]);
					feedbackModel.setEmail(GoogleStyleFeedbackActivity.this.accounts[0]);
				}
			}

			// On denial accounts stays null, so showEmailDropdown returns without opening
			// anything.
			@Override
			public void onDenied() {

			}
		});
	}

	private void updateSubmitColor(boolean toGreen) {
		submitButton.setTextColor(Color.parseColor(toGreen ? "#009688" : "#cbcbcb"));
	}

	/**
	 * Each check shows its own dialog before returning false, and the order matters: the
	 * description prompt only appears once content exists and the email passes. Confirming that
	 * prompt calls this method again, which reruns every check with the new quick content.
	 */
	private void submitFeedback() {
		if (!hasContent()) {
			return;
		}

		if (!checkEmailInput()) {
			return;
		}

		if (!promptDetailIfNeeded()) {
			return;
		}

		if (selectedQuickItem != -1) {
			// Stats take a one-based position, e.g. the third quick item is reported as 3.
			FeedbackStats.trackQuickItem(selectedQuickItem + 1);
		}

		// Reports 1 when detail text exists and 2 when it is empty.
		FeedbackStats.trackSubmit(TextUtils.isEmpty(feedbackModel.getDetailContent()) ? 2 : 1);
		sendFeedback();
	}

	private boolean hasContent() {
		if (!feedbackModel.hasContent()) {
			FeedbackAlertDialog dialog = new FeedbackAlertDialog(this, BCleanApplication.getAppContext().getString(R.string.google_feedback_no_content));
			dialog.setOkListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					FeedbackStats.trackNoContentAlertConfirm();

				}
			});
			dialog.show();

			FeedbackStats.trackNoContentAlertShown();
			return false;
		}
		return true;
	}

	private boolean checkEmailInput() {
		// An empty email passes and is stored as empty; only non-empty text must match
		// isValidEmail.
		String email = emailInput.getText().toString();
		if (!TextUtils.isEmpty(email) && !isValidEmail(email)) {
			FeedbackAlertDialog dialog = new FeedbackAlertDialog(this, BCleanApplication.getAppContext().getString(R.string.init_email_prompt1));
			dialog.setOkListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return false;
		}
		// The field text is stored here, so manual edits replace the account set in onGranted.
		feedbackModel.setEmail(email);
		return true;
	}

	private boolean promptDetailIfNeeded() {
		if (feedbackModel.needsDescription()) {
			FeedbackEditDialog editDialog = new FeedbackEditDialog(this);
			editDialog.setConfirmListener(new FeedbackEditDialog.ContentConfirmListener() {
				@Override
				public void onClick(DialogInterface dialog, String input) {
					dialog.dismiss();
					// The typed text is joined to the last quick entry with a colon, e.g. last
					// entry "Q" and input "slow" give "Q:slow".
					String draft = quickContents[quickContents.length - 1] + ":" + input;
					feedbackModel.setQuickContent(draft);
					submitFeedback();
					FeedbackStats.trackDescribeDialogResult(1);
				}
			}).setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					FeedbackStats.trackDescribeDialogResult(2);
				}
			}).show();

			FeedbackStats.trackDescribeDialogShown();
			// Returning false ends this pass; sending then happens only through the confirm path
			// above.
			return false;
		}
		return true;
	}

	private void sendFeedback() {
		// Stays visible until onResult hides it, whether sending succeeded or failed.
		progressWheel.setVisibility(View.VISIBLE);
		feedbackSender.send(this, feedbackModel, new FeedbackSender.OnSendResultListener() {
			@Override
			public void onResult(boolean sendResult, int responseCode) {
				if (sendResult) {
					Toast.makeText(GoogleStyleFeedbackActivity.this,
					GoogleStyleFeedbackActivity.this.getString(R.string.google_feedback_send_success),
							Toast.LENGTH_SHORT).show();
					// On failure the screen stays open with its input kept.
					GoogleStyleFeedbackActivity.this.finish();
					FeedbackStats.trackSendSuccess();
				} else {
					Toast.makeText(GoogleStyleFeedbackActivity.this,
					GoogleStyleFeedbackActivity.this.getString(R.string.google_feedback_send_fail),
							Toast.LENGTH_SHORT).show();
				}
				progressWheel.setVisibility(View.GONE);
			}
		});
	}

	private void updateTabSelection(String fragmentTag) {
		// A known tag selects exactly one tab; any other tag clears both.
		detailTab.setSelected("detail".equals(fragmentTag));
		quickTab.setSelected("quick".equals(fragmentTag));
	}

	private void showFragment(String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (tag) {
			case "detail":
				transaction.show(detailFragment).hide(quickFragment);
				break;

			case "quick":
				transaction.show(quickFragment).hide(detailFragment);
				break;
		}
		transaction.commit();
	}

	private void showEmailDropdown() {
		// Does nothing until accounts holds at least one name.
		if (accounts == null || accounts.length == 0) {
			return;
		}

		EmailSelectPopup popup = new EmailSelectPopup(this, accounts, new EmailSelectPopup.EmailSelectListener() {
			@Override
			public void onClick(String email) {
				emailInput.setText(email);
				// Puts the cursor after the chosen address.
				emailInput.setSelection(email.length());
			}
		});
		// A negative y offset equal to the row's height lifts the popup onto the email row, e.g. a
		// 120 px row gives -120, so the list starts at the row's top, not below it.
		popup.showAsDropDown(emailLayout, 0, - emailLayout.getHeight());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				// The number tells the stats which control closed the screen: 1 for back, 2 for
				// cancel.
				FeedbackStats.trackClose(1);
				break;

			case R.id.tv_detail:
				updateTabSelection("detail");
				showFragment("detail");
				FeedbackStats.trackTabSwitch(1);
				break;

			case R.id.tv_quick:
				updateTabSelection("quick");
				showFragment("quick");
				FeedbackStats.trackTabSwitch(2);
				break;

			case R.id.tv_cancel:
				finish();
				FeedbackStats.trackClose(2);
				break;

			case R.id.tv_submit:
				submitFeedback();
				// Send clicks are reported as 1 from the send icon and 2 from this button.
				FeedbackStats.trackSendClick(2);
				break;

			case R.id.iv_send:
				submitFeedback();
                FeedbackStats.trackSendClick(1);
				break;

			case R.id.iv_email_select:
				showEmailDropdown();
				FeedbackStats.trackEmailSelect();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		feedbackSender.release();
	}

	@Override
	public void onContentChanged(String input) {
		// The text is stored first so hasContent sees it when the submit colour is chosen.
		feedbackModel.setDetailContent(input);
		if (feedbackModel.hasContent()) {
			updateSubmitColor(true);
		} else {
			updateSubmitColor(false);
		}
	}

	@Override
	public void onQuickItemSelected(String content) {
		feedbackModel.setQuickContent(content);
		// A text not found in quickContents leaves -1, so submitFeedback sends no quick-item stat.
		selectedQuickItem = indexOf(content, quickContents);
		// Turns green after any pick without asking the model.
		updateSubmitColor(true);
	}

	/**
	 * Linear search by equals; the first match wins, so duplicate entries give the lower index.
	 */
	private <T> int indexOf(T element, T[] array) {
		for (int i = 0; i < array.length; ++i) {
			if (array[i].equals(element)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onOptionChanged(boolean optionChecked) {
		feedbackModel.setOptionChecked(optionChecked);
	}

	@Override
	public void onDraftEdited(String input) {
		feedbackModel.setDraft(input);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a result for request code 102 the permission is checked again, and the grant
		// callback runs only if it is now held.
		if (requestCode == 102) {
			if (!permissionChecker.lacksPermission()) {
				permissionChecker.getCallback().onGranted();
			}
		}
	}}
