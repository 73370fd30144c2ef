/*
 * Keeps navigation requests for links in arrival order. enqueue first drops any request whose
 * target href matches the new link's, ignoring case, and then appends the new request, so a link
 * queued again moves to the end. poll takes from the head, and contains and remove share one
 * linear search by href.
 */
package it.galrivex.mobile.commonassets.util;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * NavigationQueue over a deque: a link already queued (same href) is replaced by the new one at
 * the end; a null link is ignored.
 */
public class NavigationLinksQueue implements NavigationQueue {

    private final Deque<INavigationRequest<ISirenLink>> requests = new ArrayDeque<>();

    @Override
    public void enqueue(ISirenLink link, INavigableEntity.Strategy strategy, String tag) {
        if (link != null) {
            // Removing before adding keeps each href once: queuing A, then B, then A again leaves
            // B, A.
            remove(link);
            requests.add(SimpleNavigationRequest.RequestBuilderProvider.<ISirenLink>builder().setEntity(link).setStrategy(strategy).setKind(tag).build());
        }
    }

    @Override
    public INavigationRequest<ISirenLink> poll() {
        return requests.poll();
    }

    @Override
    public boolean contains(INavigableEntity target) {
        return find(target) != null;
    }

    @Override
    public void remove(INavigableEntity target) {
        INavigationRequest<ISirenLink> request = find(target);
        if (request != null) {
            requests.remove(request);
        }
    }

    private INavigationRequest<ISirenLink> find(INavigableEntity target) {
        // A target without an href matches nothing, so contains returns false and remove does
        // nothing.
        if (target == null || target.getHref() == null) {
            return null;
        }
        for (Iterator<INavigationRequest<ISirenLink>> i = requests.iterator(); i.hasNext(); ) {
            INavigationRequest<ISirenLink> request = i.next();
            if (target.getHref().equalsIgnoreCase(request.getTarget().getHref())) {
                return request;
            }
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return requests.isEmpty();
    }

    @Override
    public void clear() {
        requests.clear();
    }
}
