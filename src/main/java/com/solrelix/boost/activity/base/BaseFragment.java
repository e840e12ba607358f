package com.solrelix.boost.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The base of the app's screens that are fragments: it reaches its views and its host, and gets
 * the new intents and the back key that the host hands on.
 */
public class BaseFragment extends Fragment {

    private FragmentHost mHost;

    public BaseFragment() {
    }

    public BaseFragment(FragmentHost host) {
        mHost = host;
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void startFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
        FragmentHost host = mHost != null ? mHost : (FragmentHost) getActivity();
        host.startFragment(fragmentClass, arguments);
    }

    /**
     * Leaves this screen: back to the fragment before it, or out of the activity when it is the
     * first.
     */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    protected void onNewIntent(Intent intent) {
    }

    /**
     * @return true when the fragment has handled the back key itself
     */
    protected boolean onBackPressed() {
        return false;
    }
}
