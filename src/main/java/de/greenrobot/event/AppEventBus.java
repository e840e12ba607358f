package de.greenrobot.event;

/**
 * The app's EventBus 2.4. Android's reflection calls a public onEvent method of any subscriber,
 * the anonymous ones that the app registers included; the JVM that runs the app under
 * Robolectric refuses calls into a class that is not public, so the method is opened first.
 * It lives in EventBus's package because invokeSubscriber is package-private.
 */
public class AppEventBus extends EventBus {

    @Override
    void invokeSubscriber(Subscription subscription, Object event) {
        subscription.subscriberMethod.method.setAccessible(true);
        super.invokeSubscriber(subscription, event);
    }
}
