package com.dravitro.utils.managers.events;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;

/**
 * Wrapper of an {@link EventListener}.
 * Handles the dispatch of the event on the right thread.
 */
public class EventAdapter implements EventListener {

    /**
     * The handler to send the event on.
     */
    private Handler handler;

    /**
     * The filter used to identify wich event to dispatch.
     */
    public EventFilter filter;

    /**
     * The listener to handle the event.
     */
    public EventListener eventListener;

    /**
     * Creates a new {@link EventAdapter} dispatching all events.
     *
     * @param eventListener For listening who the event on.
     */
    public EventAdapter(EventListener eventListener) {
        this(new EventFilter(), eventListener);
    }

    /**
     * Creates a new {@link EventAdapter} with the filter and the listener given.
     *
     * @param filter For filtering which events to dispatch.
     * @param eventListener For listening who the event on.
     */
    public EventAdapter(EventFilter filter, EventListener eventListener) {
        this.filter = filter;
        this.eventListener = eventListener;
    }

    /**
     * Used for knowing if the thread in which the adapter should stay active on.
     *
     * @return True if current thread is the one that should handle events of the adapter.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isHandlerThread() {
        // Looper.isCurrentThread() exists only from API 23; older versions compare the looper's
        // thread with the caller's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return handler.getLooper().isCurrentThread();
        } else {
            return handler.getLooper().getThread() == Thread.currentThread();
        }
    }

    /**
     * Invokes {@link EventListener#onEvent(Event)} on the handler's thread if one is set,
     * otherwise on the current thread.
     *
     * @param event The event to be dispatched.
     */
    private void performEventDispatch(final Event event) {
        // Posts only when a handler is set and the caller is on another thread. On the handler's
        // own thread the listener runs at once, inside the caller's stack.
        if ((handler != null) && !isHandlerThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the handler's thread with the same Event instance, so changes
                    // made to it before this runs are seen here.
                    eventListener.onEvent(event);
                }
            });
        } else {
            eventListener.onEvent(event);
        }
    }

    @Override
    public void onEvent(Event event) {
        // A null listener drops every event.
        if (eventListener != null) {
            if (filter != null) {
                // filter() returns null for events it rejects.
                event = filter.filter(event);
            }
            if (event != null) {
                performEventDispatch(event);
            }
        }
    }

    /**
     * Sets the handler used for handling event processing on the right thread.
     *
     * @param handler The handler to send the event on.
     */
    public void setHandler(Handler handler) {
        // Passing null makes dispatch synchronous again, on whatever thread dispatches.
        this.handler = handler;
    }
}
