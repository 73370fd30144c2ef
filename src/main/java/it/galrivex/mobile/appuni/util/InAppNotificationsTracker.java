package it.galrivex.mobile.appuni.util;

import it.galrivex.mobile.commonassets.model.ISirenLink;

/**
 * Counts how often each in-app notification link was shown, per session or per login, and tells
 * whether its display policy lets it show again.
 */
public interface InAppNotificationsTracker {

    void recordDisplay(ISirenLink link);

    /** true when the link was already shown as often as its policy allows. */
    boolean shouldShow(ISirenLink link);

    default boolean isTracked(ISirenLink link) {
        return shouldShow(link);
    }

    void clearAll();
}
