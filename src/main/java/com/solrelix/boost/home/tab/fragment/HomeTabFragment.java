/*
 * Base for the home tab pages. onCreateView inflates the shared tab layout, sets the title from
 * getTitleRes, then calls addEntrances so the subclass can append buttons to the root view.
 * addEntrance adds one button per call, in call order, and its Class form wraps an activity launch
 * in a click listener.
 */
package com.solrelix.boost.home.tab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * A page of the home screen's tabs, headed by its title, with a button for each screen it opens.
 */
public abstract class HomeTabFragment extends Fragment {

    protected abstract int getTitleRes();

    protected abstract void addEntrances(ViewGroup page);

    /**
     * The screen class is captured by the listener and started at click time, with the fragment's
     * current activity as the context.
     */
    protected void addEntrance(ViewGroup page, int labelRes, final Class<? extends Activity> screen) {
        addEntrance(page, labelRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    protected void addEntrance(ViewGroup page, int labelRes, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(labelRes);
        button.setOnClickListener(listener);
        page.addView(button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ((TextView) view.findViewById(R.id.home_tab_title)).setText(getTitleRes());
        // The layout's root must be a ViewGroup, because entrance buttons are added straight to
        // it, after the title.
        addEntrances((ViewGroup) view);
        return view;
    }
}
