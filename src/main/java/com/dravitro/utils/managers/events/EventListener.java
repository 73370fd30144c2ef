/*
 * Single-method callback that receives each Event through onEvent.
 */
package com.dravitro.utils.managers.events;

public interface EventListener {
    void onEvent(Event event);
}
