package it.galrivex.mobile.commonassets.net.business;

import it.galrivex.mobile.commonassets.model.INavigableEntity;

/**
 * Turns the hrefs of links and actions into absolute URLs; null for a malformed one.
 */
public interface LinksManager {

    String resolveHref(INavigableEntity entity);

    String resolveUrl(String url);
}
