package com.dravitro.utils.managers.events;

import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.data.DataBundle;

/**
 * An event happend inside the system.
 */
public class Event {

    /**
     * Name of the event, which should be unique.
     */
    public String name;

    /**
     * Ambient of the event.
     */
    public Ambient ambient;

    /**
     * Payload of the event.
     */
    public DataBundle data;

    /**
     * Leaves name null, so is() on an instance built this way throws NullPointerException until
     * name is assigned.
     */
    public Event() {
    }

    /**
     * Creates an {@link Event} with the given name and payload.
     *
     * @param name Name of the event.
     * @param data Payload of the event.
     */
    public Event(String name, DataBundle data) {
        this.name = name;
        this.data = data;
    }


    /**
     * Creates an {@link Event} with the given name.
     *
     * @param name Name of the event.
     */
    public Event(String name) {
        this.name = name;
    }

    /**
     * Checks if this is the given event name.
     *
     * @param eventName The name of the event to compare with this one.
     * @return True if has the same name.
     */
    public boolean is(String eventName) {
        // Compares characters, not references. Throws NullPointerException if either this name or
        // eventName is null.
        return name.contentEquals(eventName);
    }

    /**
     * Checks if this is the same event as the given one.
     *
     * @param event The event to compare with this one.
     * @return True if has the same name.
     */
    public boolean is(Event event) {
        // Matches by name only; ambient and data are ignored.
        return is(event.name);
    }
}
