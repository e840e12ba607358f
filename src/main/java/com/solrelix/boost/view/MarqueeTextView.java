/*
 * Single-line text that scrolls endlessly while started, kept running by reporting the selection
 * and focus a marquee needs.
 */
package com.solrelix.boost.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls as a marquee between startScroll and stopScroll.
 */
public class MarqueeTextView extends TextView {

    private boolean mScrolling;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        mScrolling = true;
        setSelected(true);
    }

    public void stopScroll() {
        mScrolling = false;
        setSelected(false);
    }

    @Override
    public boolean isFocused() {
        // A TextView marquee runs only while focused or selected; claiming focus keeps it running
        // while another view holds the real focus.
        return mScrolling || super.isFocused();
    }
}
