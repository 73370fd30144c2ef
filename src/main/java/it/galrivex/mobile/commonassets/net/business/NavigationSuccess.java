/*
 * Immutable success result that pairs the navigation request with the entity it produced; both are
 * set once in the constructor and returned unchanged by the getters.
 */
package it.galrivex.mobile.commonassets.net.business;

import it.galrivex.mobile.commonassets.model.INavigableEntity;

/**
 * A successful answer: the request that was followed and what it gave.
 */
public class NavigationSuccess<T> implements ISirenUseCasesExecutor.SirenResult<T> {

    /**
     * Held as a raw type, so getRequest hands it out as INavigationRequest<INavigableEntity>
     * through an unchecked conversion.
     */
    private final ISirenUseCasesExecutor.INavigationRequest request;
    private final T entity;

    public NavigationSuccess(ISirenUseCasesExecutor.INavigationRequest request, T entity) {
        this.request = request;
        this.entity = entity;
    }

    @Override
    public ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> getRequest() {
        return request;
    }

    @Override
    public T getEntity() {
        return entity;
    }
}
