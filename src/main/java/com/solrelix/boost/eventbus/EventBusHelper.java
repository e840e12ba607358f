package com.solrelix.boost.eventbus;

import com.solrelix.boost.application.BCleanApplication;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers a screen's subscribers on the app's event bus and releases them together. Each call
 * of getInstance gives a helper of its own, so one screen's release leaves the others' in place.
 */
public class EventBusHelper {

    private final List<Dispatcher> mDispatchers = new ArrayList<>();

    public static EventBusHelper getInstance() {
        return new EventBusHelper();
    }

    public void register(EventSubscriber<?>... subscribers) {
        for (EventSubscriber<?> subscriber : subscribers) {
            Dispatcher dispatcher = new Dispatcher(subscriber);
            mDispatchers.add(dispatcher);
            BCleanApplication.getEventBus().register(dispatcher);
        }
    }

    public void unregisterAll() {
        for (Dispatcher dispatcher : mDispatchers) {
            BCleanApplication.getEventBus().unregister(dispatcher);
        }
        mDispatchers.clear();
    }

    /**
     * Hands each event of the subscriber's type on by a plain call, so that subscribers written
     * as anonymous classes need not be reachable by the bus's reflection.
     */
    public static class Dispatcher {

        private final EventSubscriber<Object> mSubscriber;
        private final Class<?> mEventType;

        @SuppressWarnings("unchecked")
        Dispatcher(EventSubscriber<?> subscriber) {
            mSubscriber = (EventSubscriber<Object>) subscriber;
            Type type = ((ParameterizedType) subscriber.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mEventType = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        }

        public void onEventMainThread(Object event) {
            if (mEventType.isInstance(event)) {
                mSubscriber.onEventMainThread(event);
            }
        }
    }
}
