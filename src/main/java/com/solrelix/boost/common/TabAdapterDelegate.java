package com.solrelix.boost.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The home screen's lifecycle as the tab pages see it; the plain pages need none of it, so back
 * and keys are left to the screen.
 */
public class TabAdapterDelegate {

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

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
