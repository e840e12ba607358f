package com.solrelix.boost.eventbus;

import com.solrelix.boost.application.BCleanApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a screen's subscribers on the app's event bus and releases them together. Each call
 * of getInstance gives a helper of its own, so one screen's release leaves the others' in place.
 */
public class EventBusHelper {

    private final List<EventSubscriber<?>> mSubscribers = new ArrayList<>();

    public static EventBusHelper getInstance() {
        return new EventBusHelper();
    }

    public void register(EventSubscriber<?>... subscribers) {
        for (EventSubscriber<?> subscriber : subscribers) {
            mSubscribers.add(subscriber);
            BCleanApplication.getEventBus().register(subscriber);
        }
    }

    public void unregisterAll() {
        for (EventSubscriber<?> subscriber : mSubscribers) {
            BCleanApplication.getEventBus().unregister(subscriber);
        }
        mSubscribers.clear();
    }
}
