package it.galrivex.mobile.commonassets.util;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;

/**
 * Links waiting to be loaded in order, each href once (compared ignoring case).
 */
public interface NavigationQueue {

    void enqueue(ISirenLink link, INavigableEntity.Strategy strategy, String tag);

    /**
     * Takes the oldest request out of the queue, or null when empty.
     */
    INavigationRequest<ISirenLink> poll();

    boolean contains(INavigableEntity target);

    void remove(INavigableEntity target);

    boolean isEmpty();

    void clear();
}
