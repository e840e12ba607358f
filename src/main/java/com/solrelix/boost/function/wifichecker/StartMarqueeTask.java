/*
 * A Runnable that starts the given view's marquee scroll without stopping it first.
 */
package com.solrelix.boost.function.wifichecker;

import com.solrelix.boost.view.MarqueeTextView;

public class StartMarqueeTask implements Runnable {

    private final MarqueeTextView mView;

    public StartMarqueeTask(MarqueeTextView view) {
        mView = view;
    }

    @Override
    public void run() {
        mView.startScroll();
    }
}
