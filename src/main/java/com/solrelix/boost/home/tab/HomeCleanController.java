package com.solrelix.boost.home.tab;

import android.content.Intent;
import android.os.Bundle;

import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.util.log.Logger;

/**
 * The clean tab's part of the home screen's lifecycle; it follows which tab shows.
 */
public class HomeCleanController {

    private static final String TAG = "HomeCleanController";

    public HomeCleanController(BaseActivity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onTabShow(String tab) {
        Logger.debug(TAG, "tab shown: " + tab);
    }

    public boolean onBackPressed() {
        return false;
    }
}
