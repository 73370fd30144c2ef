/*
 * Delivers events to subscribers keyed by the event's exact runtime class, and queues posted
 * events while no class has any subscriber. register adds the subscriber to its class's list and
 * then flushes queued events whose class now has listeners. unregister drops a list once it is
 * empty, so removing the last subscriber makes post queue again.
 */
package it.galrivex.mobile.commonassets.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DefaultEventBus implements EventBus {
    public Map<Class, List<Subscriber>> listeners = new HashMap<>();
    public Deque<Object> pendingEvents = new ArrayDeque<>();

    @Inject
    public DefaultEventBus() {}

    @Override
    public void register(Subscriber subscriber, Class eventType) {
        List<Subscriber> subs = listeners.get(eventType);
        if (subs == null) {
            subs = new ArrayList<Subscriber>(2);
            listeners.put(eventType, subs);
        }
        subs.add(subscriber);

        // Events queued while no one listened are replayed to all current subscribers on the next
        // registration; those with no subscriber for their class stay queued.
        if (!pendingEvents.isEmpty()) {
            for (Iterator<Object> it = pendingEvents.iterator(); it.hasNext(); ) {
                Object event = it.next();
                // Lookup is by exact class, so a queued subclass event is not replayed to a
                // supertype's subscribers. Because push adds at the head, replay runs newest
                // first.
                if (listeners.containsKey(event.getClass())) {
                    post(event);
                    it.remove();
                }
            }
        }
    }

    @Override
    public void unregister(Subscriber subscriber, Class eventType) {
        List<Subscriber> subs = listeners.get(eventType);
        if (subs == null) {
            return;
        }
        // When the subscriber was never registered, the list is unchanged.
        subs.remove(subscriber);
        if (subs.isEmpty()) {
            listeners.remove(eventType);
        }
    }

    @Override
    public void post(Object event) {
        if (listeners.isEmpty()) {
            pendingEvents.push(event); // Never drop events
        } else {
            // Once any class has a subscriber, an event whose class has none is discarded rather
            // than queued.
            List<Subscriber> subs = listeners.get(event.getClass());
            if (subs == null) {
                return;
            }

            for (Subscriber subscriber : subs) {
                subscriber.onEvent(event);
            }
        }
    }
}
