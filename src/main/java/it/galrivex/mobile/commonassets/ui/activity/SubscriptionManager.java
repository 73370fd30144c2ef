package it.galrivex.mobile.commonassets.ui.activity;

import listener.EntityUpdateListener;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

import java.util.List;
import java.util.Map;

/**
 * Subscription manager. Allows to subscribe to SIREN resource updates.
 */
public interface SubscriptionManager {

    /**
     * Applies the queued subscribe and unsubscribe requests.
     */
    void applyPendingSubscriptions();

    /**
     * Subscribes to a resource.
     *
     * @param resourceHref resource href
     * @param requestTag request tag
     * @param listener update listener
     */
    void subscribe(final String resourceHref, final String requestTag,
                   final EntityUpdateListener listener);

    /**
     * Unsubscribes listener from resource updates.
     *
     * @param resourceHref resource href
     * @param requestTag request tag
     * @param listener update listener
     */
    void unsubscribe(final String resourceHref, final String requestTag,
                     final EntityUpdateListener listener);

    /**
     * Dispatches subscription request.
     *
     * @param request subscription request
     * @param viewEntity view entity
     */
    void dispatchRequest(final ISirenUseCasesExecutor.INavigationRequest request,
                   final SirenEntity viewEntity);

    /**
     * Returns resource subscriptions.
     *
     * @return resource subscriptions map
     */
    Map<?, List<EntityUpdateListener>>
    getSubscriptions();

    /**
     * Handle received response.
     * @param refreshKey cache key (expressed in href) of the resource
     * @param silent silent mode
     * @param refreshLink link just refreshed
     * @param viewEntity view entity
     * @return true if the response was handled
     */
    boolean handleResponse(final String refreshKey,
                           final boolean silent, final SirenLinkLike refreshLink, final SirenEntity viewEntity);

    /**
     * Configures listener from its fragment bundle or from the recorded requests.
     *
     * @param resourceHref resource href
     * @param requestTag request tag
     * @param listener update listener
     */
    void configureSubscriber(final String resourceHref, final String requestTag,
                             final EntityUpdateListener listener);
}
