/*
 * Hosts lock-screen views. In onCreate it registers itself with the view controller from
 * ScreenLockManager, so views can be pushed in through showView and hideView, and it starts a
 * ScreenLockController that reports home, recent-apps and lock events back through
 * ScreenLockCallback. Hiding a view also finishes the activity. onDestroy unregisters the
 * controller, empties the container and detaches from the view controller.
 */
package com.solrelix.boost.function.screenlock.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.service.ScreenLockCallback;
import com.solrelix.boost.service.ScreenLockController;

public class ScreenLockActivity extends AppCompatActivity implements ScreenLockView, ScreenLockCallback {

    private ScreenLockController mLockController;
    private ViewGroup mContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen_lock);
        // The container id comes from the com.sdspeed.cleaner R class, not the app's own R, so the
        // layout must carry that id for this cast and the later addView calls.
        mContainerView = (ViewGroup) findViewById(com.sdspeed.cleaner.R.id.screen_lock_container);

        com.solrelix.boost.function.screenlock.manager.ScreenLockManager.getInstance().getViewController().attachView(this);
        // 启动控制器
        mLockController = new ScreenLockController(this, this);
    }

    @Override
    public void showView(View view) {
        mContainerView.addView(view);
    }

    @Override
    public void hideView(View view) {
        mContainerView.removeView(view);
        // Each hidden view closes the whole screen, even if other views are still in the
        // container.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLockController.unregister();
        mContainerView.removeAllViews();
        com.solrelix.boost.function.screenlock.manager.ScreenLockManager.getInstance().getViewController().detachView();
    }

    @Override
    public void onHome() {
        finish();

        // onDestroy, which follows this finish, calls unregister on the same controller again.
        mLockController.unregister();
    }

    @Override
    public void onRecentApps() {
    }

    @Override
    public void onLock() {

    }
}
