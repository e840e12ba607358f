package com.solrelix.boost.function.functionad.event;

/**
 * An ad took over the result screen's title: it asks to hide it or to make it white.
 */
public class AdTitleEvent {

    private boolean whiteTitle;
    private boolean hideTitle;

    public boolean isWhiteTitle() {
        return whiteTitle;
    }

    public void setWhiteTitle(boolean whiteTitle) {
        this.whiteTitle = whiteTitle;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }
}
