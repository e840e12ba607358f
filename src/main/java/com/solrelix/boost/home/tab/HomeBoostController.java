package com.solrelix.boost.home.tab;

import android.content.Intent;
import android.os.Bundle;

import com.solrelix.boost.activity.BaseActivity;

/**
 * The speed tab's part of the home screen's lifecycle; back is left to the screen, which closes.
 */
public class HomeBoostController {

    public HomeBoostController(BaseActivity activity, HomePresenter presenter) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
