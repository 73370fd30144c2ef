package it.galrivex.mobile.commonassets.navigation;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.util.EventBus;

/**
 * A component subscribed to a CommonBaseActivity for the entities of one Siren class (and
 * optionally one href): the activity hands it each loaded entity and tells it of navigation
 * starts, failures, errors, events and connectivity changes. It may also be registered on the
 * activity's event bus.
 */
public interface NavigationListener extends EventBus.Subscriber {

    /**
     * An entity of the subscribed class was loaded for the given request target.
     */
    void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity);

    default void onNavigationStarted(INavigableEntity target, String tag) {
    }

    default void onNavigationFailed(ISirenUseCasesExecutor.INavigationRequest request, Exception cause) {
    }

    default void onError(INavigableEntity entity, Exception cause) {
    }

    default void onNavigationEvent(String event) {
    }

    default void onConnectivityChanged(NetworkConnectivityListener2.ConnectionState state) {
    }

    /**
     * A self-updating listener loads its own data: the activity does not fetch for it when it
     * subscribes.
     */
    default boolean isSelfUpdating() {
        return false;
    }

    /**
     * Whether entities marked as appends (pages added to a list) are handed to this listener.
     */
    default boolean acceptsAppend() {
        return false;
    }

    /**
     * The cache strategy used to fetch this listener's data when it subscribes.
     */
    default INavigableEntity.Strategy getStrategy() {
        return INavigableEntity.Strategy.CONDITIONAL_USE_CACHE;
    }
}
