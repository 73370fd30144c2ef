package com.dravitro.utils.managers.events;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.core.Ambient;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a simple event management system, to dispatch events and listen for them.
 */
public class EventManager {

    /**
     * The ambient used for binding the event with the system objects.
     */
    private Ambient ambient;

    /**
     * The {@link EventAdapter} that will handle the listeners.
     */
    private ArrayList<EventAdapter> eventAdapters;

    /**
     * Handler used for the main thread dispatch behaviour.
     */
    private Handler mainThreadHandler;

    /**
     * Creates a new {@link EventManager} with the ambient given.
     *
     * @param ambient For setting up the system.
     */
    public EventManager(Ambient ambient) {
        this.ambient = ambient;
        eventAdapters = new ArrayList<>();
        // Bound to the main looper; this one handler is shared by every adapter added for the main
        // thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Adds a listener for the given event names. The listener will be executed in the same thread.
     * If the listener is already listening for some other events, it will be merged with this one.
     *
     * @param eventListener For listening who the event on.
     * @param eventNames The names of the events to dispatch.
     */
    public void addListener(EventListener eventListener, String... eventNames) {
        // With no names the filter is empty and the listener receives every event.
        addListener(eventListener, new EventFilter(eventNames));
    }

    /**
     * Adds a listener for all events. The listener will be executed in the same thread.
     * If the listener is already listening for some other events, it will be set to listen all.
     *
     * @param eventListener For listening who the event on.
     */
    public void addListener(EventListener eventListener) {
        addListener(eventListener, EventFilter.ALL);
    }

    /**
     * Adds a listener for the given {@link EventFilter}. The listener will be executed
     * in the same thread.
     * If the listener is already listening for some other events, it will be merged with this one.
     *
     * @param eventListener For listening who the event on.
     * @param filter For filtering which events to dispatch.
     */
    public void addListener(EventListener eventListener, EventFilter filter) {
        addListener(eventListener, filter, false);
    }

    /**
     * Adds a listener for the given events. The listener will be executed in the same thread.
     * If the listener is already listening for some other events, it will be merged with this one.
     *
     * @param eventListener For listening who the event on.
     * @param events The events to be dispatched by this filter.
     */
    public void addListener(EventListener eventListener, Event... events) {
        addListener(eventListener, new EventFilter(events));
    }

    /**
     * Adds a listener for the given events. The listener will be executed in the main thread.
     * If the listener is already listening for some other events, it will be merged with this one.
     *
     * @param eventListener For listening who the event on.
     * @param events The events to be dispatched by this filter.
     */
    public void addListenerOnMainThread(EventListener eventListener, Event... events) {
        addListenerOnMainThread(eventListener, new EventFilter(events));
    }

    /**
     * Adds a listener for the given event names. The listener will be executed in the main thread.
     * If the listener is already listening for some other events, it will be merged with this one.
     *
     * @param eventListener For listening who the event on.
     * @param eventNames The names of the events to dispatch.
     */
    public void addListenerOnMainThread(EventListener eventListener, String... eventNames) {
        addListenerOnMainThread(eventListener, new EventFilter(eventNames));
    }

    /**
     * Adds a listener for all events. The listener will be executed in the main thread.
     * If the listener is already listening for some other events, it will be set to listen all.
     *
     * @param eventListener For listening who the event on.
     */
    public void addListenerOnMainThread(EventListener eventListener) {
        addListenerOnMainThread(eventListener, EventFilter.ALL);
    }

    /**
     * Adds a listener for the given {@link EventFilter}. The listener will be executed
     * in the main thread.
     * If the listener is already listening for some other events, it will be merged with this one.
     *
     * @param eventListener For listening who the event on.
     * @param filter For filtering which events to dispatch.
     */
    public void addListenerOnMainThread(EventListener eventListener, EventFilter filter) {
        addListener(eventListener, filter, true);
    }

    /**
     * Adds listener to the EventManager to be fed with events that satisfies the {@link EventFilter}.
     *
     * @param eventListener For listening who the event on.
     * @param filter For filtering which events to dispatch.
     * @param onMainThread If the listener should be executed on main thread.
     */
    private void addListener(EventListener eventListener, EventFilter filter, boolean onMainThread) {
        if (eventListener != null) {
            // A null filter means listen to everything.
            if (filter == null) {
                filter = EventFilter.ALL;
            }
            for (EventAdapter eventAdapter : eventAdapters) {
                // Listeners are matched by identity, so each listener instance has at most one
                // adapter from these overloads.
                if (eventAdapter.eventListener == eventListener) {
                    // Union of old and new names; if either accepts all, the result is ALL.
                    // Example: {"a"} plus {"b"} gives {"a", "b"}, and {"a"} plus ALL gives ALL.
                    eventAdapter.filter = EventFilter.merge(eventAdapter.filter, filter);
                    // Main-thread delivery is sticky: a later add without it never clears the
                    // handler.
                    if (onMainThread) {
                        eventAdapter.setHandler(mainThreadHandler);
                    }
                    return;
                }
            }

            // Stores the caller's filter instance itself, so later changes to that filter by the
            // caller change what this adapter accepts.
            EventAdapter adapter = new EventAdapter(filter, eventListener);
            if (onMainThread) {
                adapter.setHandler(mainThreadHandler);
            }
            eventAdapters.add(adapter);
        }
    }

    /**
     * Does not merge by listener. EventAdapter does not override equals, so contains() only
     * rejects this same adapter instance. A second adapter wrapping an already added listener is
     * kept, and that listener then receives each event twice.
     */
    public void addListener(EventAdapter eventAdapter) {
        if ((eventAdapter != null) && !eventAdapters.contains((eventAdapter))) {
            eventAdapters.add(eventAdapter);
        }
    }

    /**
     * Dispatches the given event to the listeners.
     *
     * @param event The event to be dispatched.
     */
    public void dispatchEvent(Event event) {
        // Overwrites any ambient set by the caller. A null event throws NullPointerException here.
        event.ambient = ambient;
        // Synchronous listeners run inside this loop; it iterates a snapshot, so listeners may
        // add or remove listeners, which takes effect from the next dispatch.
        for (EventAdapter adapter : new ArrayList<>(eventAdapters)) {
            adapter.onEvent(event);
        }
    }

    /**
     * Removes all listeners of the given {@link EventListener} from this dispatcher.
     *
     * @param listener The listener to be removed from listening.
     */
    public void removeListener(EventListener listener) {
        if (listener != null) {
            // Removal is collected first so the list is not changed while it is being iterated.
            List<EventAdapter> eventAdaptersToRemove = new ArrayList<>();
            for (EventAdapter eventAdapter : eventAdapters) {
                if ((eventAdapter != null) && eventAdapter.eventListener == listener) {
                    eventAdaptersToRemove.add(eventAdapter);
                }
            }
            eventAdapters.removeAll(eventAdaptersToRemove);
        }
    }
}
