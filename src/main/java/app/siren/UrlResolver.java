package app.siren;

import it.galrivex.mobile.commonassets.model.SirenLinkLike;

/**
 * Resolves Siren links and URLs to full URLs.
 */
public interface UrlResolver {

    /**
     * resolveHref takes the link's href; resolveUrl takes a bare URL string.
     */
    String resolveHref(SirenLinkLike link);

    String resolveUrl(String url);

}
