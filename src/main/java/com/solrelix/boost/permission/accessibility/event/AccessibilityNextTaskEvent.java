package com.solrelix.boost.permission.accessibility.event;

/**
 * Moves the automatic permission set-up on: run the next step, or finish the run.
 */
public class AccessibilityNextTaskEvent {

    private final boolean next;
    private final boolean finish;

    public AccessibilityNextTaskEvent(boolean next, boolean finish) {
        this.next = next;
        this.finish = finish;
    }

    public boolean isNext() {
        return next;
    }

    public boolean isFinish() {
        return finish;
    }
}
