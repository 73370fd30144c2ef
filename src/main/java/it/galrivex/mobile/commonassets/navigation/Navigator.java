package it.galrivex.mobile.commonassets.navigation;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

/**
 * Follows links and actions and hands their results to the one subscribed view.
 */
public interface Navigator {

    void subscribe(NavigableView navigableView);

    void unsubscribe();

    void navigate(ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> request);

    void cancel(String tag);

    /** The screen that shows navigation results. */
    interface NavigableView {

        void onNavigationStarted(ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> request);

        boolean canHandle(ISirenEntity entity, INavigableEntity targetEntity);

        /** A later result of the same request (the fresh copy after a cached one). */
        void onNavigationResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result);

        /** The first result of a request (SirenNavigator hands it here, and later ones to onNavigationResult). */
        void onBackgroundNavigationResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result);

        void onBackgroundNavigationError(Exception cause, ISirenUseCasesExecutor.INavigationRequest request);

        /** Offline: nothing cached for a request that may not go to the network. */
        void onNavigationOffline(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request);

        void onNavigationError(Exception cause, ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request);

        ISirenLink getCurrentLink();

        default void onCancelled(String tag) {
        }

        default boolean hasOwnErrorHandling() {
            return false;
        }
    }

    /** Turns an entity that no view or section takes into the next link to follow. */
    interface NavigationResolver {

        ISirenUseCasesExecutor.INavigationRequest<ISirenLink> resolve(ISirenLink currentLink, ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> originNavigation, ISirenEntity entity);

        boolean canResolve(ISirenEntity entity);
    }
}
