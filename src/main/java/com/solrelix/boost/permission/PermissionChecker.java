package com.solrelix.boost.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Checks one runtime permission and, when it is missing, asks the user for it. The answer comes
 * back to the callback.
 */
public class PermissionChecker {
    private static final int REQUEST_CODE = 102;
    private static final String FRAGMENT_TAG = "permission_request";

    private final FragmentActivity activity;
    private final String permission;
    private Callback callback;

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    public PermissionChecker(FragmentActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean lacksPermission() {
        return !hasPermission(activity, permission);
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Calls onGranted at once when the permission is held; else asks for it through a fragment
     * without a view, which receives the answer. The fragment asks once it is created, so a
     * request also works from inside another fragment's transaction.
     */
    public void request(Callback callback) {
        this.callback = callback;
        if (!lacksPermission()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.checker = this;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private PermissionChecker checker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (checker != null) {
                requestPermissions(new String[]{checker.permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment that the system recreated has no checker and nobody to answer.
            if (checker == null) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checker.callback.onGranted();
            } else {
                checker.callback.onDenied();
            }
        }
    }
}
