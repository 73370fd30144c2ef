package it.galrivex.mobile.commonassets.util;

/**
 * Delivers posted events to the subscribers registered for the event's class. Implementations
 * name the registration pair either register/unregister or subscribe/unsubscribe; each pair
 * defaults to the other.
 */
public interface EventBus {

    interface Subscriber {
        void handleEvent(Object event);

        default void onEvent(Object event) {
            handleEvent(event);
        }
    }

    void post(Object event);

    default void register(Subscriber subscriber, Class eventType) {
        subscribe(subscriber, eventType);
    }

    default void unregister(Subscriber subscriber, Class eventType) {
        unsubscribe(subscriber, eventType);
    }

    default void subscribe(Subscriber subscriber, Class<?> eventType) {
        register(subscriber, eventType);
    }

    default void unsubscribe(Subscriber subscriber, Class<?> eventType) {
        unregister(subscriber, eventType);
    }
}
