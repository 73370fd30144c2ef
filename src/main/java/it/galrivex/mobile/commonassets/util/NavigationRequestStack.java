/*
 * Keeps pending navigation requests in a deque used as a stack, so getNavigationRequest returns
 * the most recently pushed request. Requests are matched by link href, compared
 * case-insensitively. navigateToLink pushes only when no queued request shares the href, and
 * canHandle tests for such a request. handleAction removes the newest match, while invalidate
 * removes every match.
 */
package it.galrivex.mobile.commonassets.util;

import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import logging.Logger2;

public class NavigationRequestStack implements NavigationHandler
{

    /**
     * Public and also returned by getRequests, so outside code can change the stack directly; the
     * lookup methods cast every element's node to SirenLink.
     */
    public final Deque<INavigationRequest> requests = new ArrayDeque<>();

    @Override
    public void handleAction(final SirenLinkLike node)
    {
        for (final Iterator<INavigationRequest> it = getRequests().iterator(); it.hasNext(); )
        {
            final INavigationRequest r = it.next();
            final SirenLink link = (SirenLink) r.getNode();
            if (link.getHref().equalsIgnoreCase(node.getHref()))
            {
                it.remove();
                // Iteration runs from the head, so only the most recently pushed match is removed.
                break;
            }
        }
    }

    @Override
    public boolean canHandle(final SirenLinkLike node)
    {
        for (final INavigationRequest r : getRequests())
        {
            final String nHref = node.getHref();
            final String lHref = ((SirenLink) r.getNode()).getHref();
            // A blank node href never matches, so pushIfAbsent pushes a request with an empty href
            // even when one is already queued.
            if (!StringUtils.isBlank(nHref))
            {
                if (nHref.equalsIgnoreCase(lHref))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void navigateToLink(final SirenLink link, final CachePolicy cachePolicy,
            final String tag)
    {
        if (link != null)
        {
            final INavigationRequest request = SimpleNavigationRequest.Builder.create()
                    .setNode(link)
                    .setCacheStrategy(cachePolicy)
                    .setTag(tag)
                    .build();
            // The request is built before this check but dropped when the href is null, and the
            // call throws; a null link is ignored without error.
            if (link.getHref() == null)
            {
                final String tname = getClass().getSimpleName();
                Logger2.log("Configuration links cannot be null: %s", tname);
                throw new IllegalArgumentException("Error: configuration links cannot be null");
            }
            pushIfAbsent(request);
        }
    }

    @Override
    public boolean isRequestStackEmpty()
    {
        return requests.isEmpty();
    }

    @Override
    public void clearPendingNavigation()
    {
        requests.clear();
    }

    @Override
    public INavigationRequest getNavigationRequest()
    {
        // peek returns null when the stack is empty.
        return requests.peek();
    }

    /**
     * Drops the queued requests for the link's href, whose answer has just been delivered.
     */
    @Override
    public void invalidate(final SirenLink link)
    {
        final Iterator<INavigationRequest> iterator = requests.iterator();
        while (iterator.hasNext())
        {
            // The link and its href must be non-null, or this throws NullPointerException.
            if (link.getHref().equalsIgnoreCase(iterator.next().getNode().getHref()))
            {
                iterator.remove();
            }
        }
    }

    public final void pushIfAbsent(final INavigationRequest request)
    {
        if (!canHandle(request.getNode()))
        {
            requests.push(request);
        }
    }

    public final Iterable<INavigationRequest> getRequests()
    {
        return requests;
    }
}
