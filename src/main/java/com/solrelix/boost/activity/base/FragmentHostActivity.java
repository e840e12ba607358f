/*
 * Hosts a chain of screen fragments in the content frame. The first fragment is added once on a
 * fresh start. Each startFragment call builds the next fragment, passing this host in when it can,
 * and replaces the shown one while pushing it on the back stack. New intents and the back key go
 * to whichever BaseFragment is in the frame at that moment.
 */
package com.solrelix.boost.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity that shows one screen fragment at a time: the first comes from createFragment with
 * the intent's extras as its arguments, each started one goes on the back stack.
 */
public abstract class FragmentHostActivity extends AppCompatActivity implements FragmentHost {

    protected abstract BaseFragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the shown fragment itself, so adding
        // one again would stack a duplicate.
        if (savedInstanceState == null) {
            BaseFragment fragment = createFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void startFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
        BaseFragment fragment;
        try {
            // Prefers a constructor taking a FragmentHost so the fragment's host is set directly;
            // fragments without one fall back to the no-argument route, and any other reflection
            // failure becomes an IllegalStateException.
            fragment = fragmentClass.getConstructor(FragmentHost.class).newInstance(this);
        } catch (NoSuchMethodException e) {
            fragment = (BaseFragment) Fragment.instantiate(this, fragmentClass.getName());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fragment.setArguments(arguments);
        // The back stack entry is what BaseFragment.finish pops, which returns to the replaced
        // fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(fragmentClass.getName())
                .commit();
    }

    private BaseFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Null when the frame is empty or holds a fragment that is not a BaseFragment; both
        // callers then skip the fragment.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launching one.
        setIntent(intent);
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
