package com.solrelix.boost.eventbus;

/**
 * A listener for one event type on the app's event bus: registered on its own, it gets each
 * event of that type on the main thread.
 */
public abstract class EventSubscriber<T> {

    public abstract void onEventMainThread(T event);
}
