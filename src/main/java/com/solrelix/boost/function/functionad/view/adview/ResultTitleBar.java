/*
 * Finds the title TextView by id in the root view and sets the entry's title on it; show makes it
 * visible and setTitleColor recolours it.
 */
package com.solrelix.boost.function.functionad.view.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.function.functionad.model.FunctionAdEntry;

/**
 * The result's title over an ad page: the function's result, hidden until the ad asks for it.
 */
public class ResultTitleBar {

    private final TextView titleView;

    public ResultTitleBar(Context context, ViewGroup rootView, FunctionAdEntry entry) {
        this(rootView, R.id.result_title_bar, entry);
    }

    ResultTitleBar(ViewGroup rootView, int titleId, FunctionAdEntry entry) {
        // The id must be in rootView's tree; otherwise findViewById returns null and setText
        // throws.
        titleView = (TextView) rootView.findViewById(titleId);
        titleView.setText(entry.getTitle());
    }

    public void show() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
