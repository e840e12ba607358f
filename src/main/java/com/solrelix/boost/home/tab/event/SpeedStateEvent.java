package com.solrelix.boost.home.tab.event;

/**
 * Whether the speed tab shows its badge, and the number in it.
 */
public class SpeedStateEvent {

    private final boolean show;
    private final int number;

    public SpeedStateEvent(boolean show, int number) {
        this.show = show;
        this.number = number;
    }

    public boolean isShow() {
        return show;
    }

    public int getNumber() {
        return number;
    }
}
