package com.dravitro.utils.managers.events;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Class used to filter and group events when adding a {@link EventListener}
 * to the {@link EventManager}.
 * This class determines which event to dispatch with the name of Events.
 */
public class EventFilter {

    /**
     * An {@link EventFilter} that doesn't filters any evnet, setting it as dispatch all.
     */
    public static final EventFilter ALL = new EventFilter();

    /**
     * Holds the names of the events that should be dispatched.
     */
    private Set<String> eventNames;

    /**
     * Creates an {@link EventFilter} with no filters, so it dispatches all events.
     */
    public EventFilter() {
        // An empty name set means accept everything, not nothing.
        eventNames = new HashSet<>();
    }

    /**
     * Copy constructor. Creates an {@link EventFilter} with the same filters as the given one.
     *
     * @param other The {@link EventFilter} to copy the event names to dispatch to this one.
     */
    public EventFilter(EventFilter other) {
        // Copies the set, so later changes to either filter do not affect the other. A null set
        // stays null and still accepts all.
        eventNames = other.eventNames == null ? null : new HashSet<>(other.eventNames);
    }

    /**
     * Creates a {@link EventFilter} with the events given.
     *
     * @param events The events to be dispatched by this filter.
     */
    public EventFilter(Event... events) {
        eventNames = new HashSet<>();
        if (events != null) {
            for (Event event : events) {
                // A null element in events throws NullPointerException here.
                eventNames.add(event.name);
            }
        }
    }

    /**
     * Creates a {@link EventFilter} with the events (through their name) given.
     *
     * @param names The names of the events to be dispatched by this filter.
     */
    public EventFilter(String... names) {
        eventNames = new HashSet<>();
        if (names != null) {
            // No names gives an empty set, which accepts all events.
            eventNames.addAll(Arrays.asList(names));
        }
    }

    /**
     * Merges two {@link EventFilter} into one that combines both filters.
     *
     * @param first The first {@link EventFilter}.
     * @param second The second {@link EventFilter}.
     * @return The combined EventFilter, or a new accept-all filter if either accepts all.
     */
    public static EventFilter merge(EventFilter first, EventFilter second) {
        // An accept-all side makes the union accept all; a new accept-all instance is returned.
        if (second.acceptsAll() || first.acceptsAll()) {
            return new EventFilter();
        }
        // Copies first so neither argument is modified. Example: {"a"} merged with {"b"} gives a
        // new filter {"a", "b"}.
        EventFilter result = new EventFilter(first);
        result.eventNames.addAll(second.eventNames);
        return result;
    }

    /**
     * Checks if this filter allows all events to be dispatched.
     *
     * @return True if all events can be dispatched by this filter.
     */
    public final boolean acceptsAll() {
        // Null and empty are both treated as accept-all.
        return eventNames == null || eventNames.isEmpty();
    }

    /**
     * Adds an event to the list of events to dispatch.
     *
     * @param event The event to be dispatched.
     */
    public void addEvent(Event event) {
        // Changes this instance in place, so every adapter holding it is affected. Adding to an
        // empty filter narrows it from all events to this one.
        eventNames.add(event.name);
    }

    /**
     * Removes all events from the list to be dispatched, making effectively this a no filter,
     * so all events will be dispatched from now on.
     */
    public void clear() {
        // Leaves the set empty, which accepts all events.
        eventNames.clear();
    }

    public final Event filter(Event event) {
        if ((eventNames == null) || eventNames.isEmpty() || eventNames.contains(event.name)) {
            return event;
        }
        return null;
    }

    /**
     * Removes the event given from the list to be dispatched.
     *
     * @param event The event to be removed.
     */
    public void removeEvent(Event event) {
        // Removing the last name empties the set, which then accepts all events rather than none.
        eventNames.remove(event.name);
    }
}
