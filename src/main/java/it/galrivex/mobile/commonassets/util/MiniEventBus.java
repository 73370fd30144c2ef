/*
 * In-memory event bus that delivers each posted event synchronously, on the caller's thread, to
 * subscribers registered for the event's exact class. Events posted while no subscriber is
 * registered at all are queued, and the next subscribe replays the queue through post and then
 * empties it. Unsubscribing removes a class entry once its list is empty, so an empty map means
 * events queue again.
 */
package it.galrivex.mobile.commonassets.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MiniEventBus implements EventBus {

    /**
     * Keyed by exact class; post looks up event.getClass(), so a subscriber for a superclass or
     * interface receives nothing.
     */
    private Map<Class<?>, List<Subscriber>> subscribers = new HashMap<>();
    /**
     * Filled only while the subscriber map is empty.
     */
    private Deque<Object> pendingEvents = new ArrayDeque<>();

    @Inject
    public MiniEventBus() {
    }

    @Override
    public void subscribe(Subscriber subscriber, Class<?> event) {
        List<Subscriber> subscribersForEvent = subscribers.get(event);
        if (subscribersForEvent == null) {
            subscribersForEvent = new ArrayList<>(2);
            subscribers.put(event, subscribersForEvent);
        }
        // Duplicates are kept, so a subscriber added twice for a class receives each event twice.
        subscribersForEvent.add(subscriber);
        // The map now holds an entry, so post delivers; queued events whose class has no
        // subscriber are lost when the queue is cleared.
        if (!pendingEvents.isEmpty()) {
            for (Object evt : pendingEvents) {
                post(evt);
            }
            pendingEvents.clear();
        }
    }

    @Override
    public void unsubscribe(Subscriber subscriber, Class<?> event) {
        List<Subscriber> subscribersForEvent = subscribers.get(event);
        if (subscribersForEvent != null) {
            // Removes one occurrence only.
            subscribersForEvent.remove(subscriber);
            if (subscribersForEvent.isEmpty()) {
                subscribers.remove(event);
            }
        }
    }

    @Override
    public void post(Object event) {
        if (subscribers.isEmpty()) {
            pendingEvents.addLast(event);
        } else {
            List<Subscriber> subscribersForEvent = subscribers.get(event.getClass());
            if (subscribersForEvent != null) {
                // Iterates over a copy so handlers may subscribe or unsubscribe during delivery.
                for (Subscriber subscriber : new ArrayList<>(subscribersForEvent)) {
                    subscriber.handleEvent(event);
                }
            }
        }
    }

}
