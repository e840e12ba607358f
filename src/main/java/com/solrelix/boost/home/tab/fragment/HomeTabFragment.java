package com.solrelix.boost.home.tab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * A page of the home screen's tabs, headed by its title.
 */
public abstract class HomeTabFragment extends Fragment {

    protected abstract int getTitleRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ((TextView) view.findViewById(R.id.home_tab_title)).setText(getTitleRes());
        return view;
    }
}
