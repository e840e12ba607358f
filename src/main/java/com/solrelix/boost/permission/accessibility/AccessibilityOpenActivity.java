package com.solrelix.boost.permission.accessibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.permission.accessibility.event.AccessibilityNextTaskEvent;
import com.solrelix.boost.permission.accessibility.util.AccessibilityHelper;

/**
 * Starts the automatic permission set-up: at once when the accessibility service is on, else once
 * the user turns it on in the accessibility settings.
 */
public class AccessibilityOpenActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccessibilityOpenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessibilityTaskRunner.reset();
        AccessibilityTaskRunner.start(this);
        if (AccessibilityHelper.isServiceEnabled(this)) {
            BCleanApplication.postEvent(new AccessibilityNextTaskEvent(true, false));
        }
        finish();
    }
}
