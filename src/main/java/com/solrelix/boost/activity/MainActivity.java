/*
 * Shows the home screen by handing every lifecycle, intent, result, back and key callback of the
 * activity to one HomePresenter. The presenter is built in onCreate, so each later callback relies
 * on it. The activity's own handling is used only where the presenter declines it.
 */
package com.solrelix.boost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solrelix.boost.home.tab.HomePresenter;

/**
 * The launcher activity: the home screen, run by {@link HomePresenter}.
 */
public class MainActivity extends BaseActivity {

    /**
     * Created in onCreate and used by every later callback.
     */
    private HomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomePresenter(this);
        presenter.onCreateView(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter's view and state are torn down before super.onDestroy, while the activity
        // is still whole.
        presenter.onDestroyView();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the back key first; the default back only runs when it returns false.
        if (!presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: the default key handling only runs when the presenter did not consume
        // the key.
        return presenter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
