package com.solrelix.boost.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    public View findView(int id) {
        return findViewById(id);
    }
}
