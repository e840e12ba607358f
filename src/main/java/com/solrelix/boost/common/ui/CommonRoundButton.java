/*
 * Inflates the round button layout into itself over the button background and exposes its text
 * view. setText sets that view's text from a resource or a string.
 */
package com.solrelix.boost.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * The round-cornered action button at the bottom of the function screens: an icon and a text.
 */
public class CommonRoundButton extends FrameLayout {

    public final TextView textView;

    public CommonRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_round_button, this, true);
        setBackgroundResource(R.drawable.bg_button);
        textView = (TextView) findViewById(R.id.common_round_button_text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to the text, so its enabled or disabled look follows the button.
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
