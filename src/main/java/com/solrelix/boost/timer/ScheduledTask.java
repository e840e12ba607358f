package com.solrelix.boost.timer;

/**
 * A task that TaskScheduler runs at its time, on the main thread.
 */
public abstract class ScheduledTask implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
