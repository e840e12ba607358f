package com.solrelix.boost.home.tab;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannedString;
import android.text.Spanned;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.TabAdapterDelegate;

/**
 * Tells the listener whether the clean tab is in caution, that is, the storage permission that
 * cleaning needs is missing; it watches from onCreate on and checks again on each resume.
 */
public class CautionController extends TabAdapterDelegate {

    public interface CautionListener {
        void onCautionChanged(boolean caution, Spanned descriptor);
    }

    private final CautionListener listener;
    private boolean watching;

    public CautionController(CautionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        watching = true;
        check();
    }

    @Override
    public void onResume() {
        if (watching) {
            check();
        }
    }

    @Override
    public void onDestroy() {
        watching = false;
    }

    private void check() {
        boolean caution = ContextCompat.checkSelfPermission(BCleanApplication.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        listener.onCautionChanged(caution, new SpannedString("!"));
    }
}
