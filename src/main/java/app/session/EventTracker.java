package app.session;

import android.content.Context;
import android.os.Bundle;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;

/**
 * Tracks occurring events
 *
 */
public interface EventTracker {

    /**
     * Tracks an occurred event
     *
     * @param eventFlags Flags representing the event occurred
     * @param values     Event's values
     */
    void trackEvent(Integer eventFlags, Bundle values);

    /**
     * Tracks a screen
     *
     * @param screenName     Screen's name
     * @param additionalData A bundle of key/value pairs describing the occurrence
     */
    void trackScreen(String screenName, Bundle additionalData);

    /**
     * Tracks an action performed on the screen
     *
     * @param screenName     Screen's name where the event occurred
     * @param additionalData A bundle of key/value pairs describing the occurrence
     */
    void trackAction(String screenName, Bundle additionalData);

    /**
     * Track a Siren link
     *
     * @param sessionId      The session identifier
     * @param microservice   Microservice
     * @param rel            Link relationship
     * @param categoryFilter A filter to track what categories are to be tracked
     * @param productCode    The product code associated with the link
     */
    void trackLink(String sessionId, String microservice, String rel, SirenEntityVisitor categoryFilter, String productCode);

    /**
     * Tracks a link of an entity
     *
     * @param link          A link
     * @param context       Current entity bearing the link
     * @param applicationContext Current context
     */
    void trackEntity(SirenLinkLike link, SirenEntity context, Context applicationContext);
}
