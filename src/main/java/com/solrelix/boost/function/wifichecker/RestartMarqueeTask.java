/*
 * A Runnable that restarts the given view's marquee: the scroll is stopped, then started again.
 */
package com.solrelix.boost.function.wifichecker;

import com.solrelix.boost.view.MarqueeTextView;

public class RestartMarqueeTask implements Runnable {

    private final MarqueeTextView mView;

    public RestartMarqueeTask(MarqueeTextView view) {
        mView = view;
    }

    @Override
    public void run() {
        mView.stopScroll();
        mView.startScroll();
    }
}
