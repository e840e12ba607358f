/*
 * Reuses the clean list layout to show a recommendation and a button that opens the system
 * accessibility settings. Whenever the screen resumes, including on return from those settings, it
 * checks whether the boost's accessibility service is on. If it is, the screen finishes with
 * result code 643 for its caller.
 */
package com.solrelix.boost.function.clean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;

/**
 * Recommends the accessibility service, which clears the system cache; returns 643 once it is on.
 */
public class CleanAccessibilityRecommendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_list);
        ((TextView) findView(R.id.clean_list_title)).setText(R.string.clean_accessibility_recommend);
        View button = findView(R.id.clean_list_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs in onResume, not onCreate, so the result arrives once the user comes
        // back from the settings screen.
        if (AccessibilityBoostManager.getInstance().isServiceEnabled()) {
            setResult(643);
            finish();
        }
    }
}
