package it.galrivex.mobile.commonassets.net.business;

import android.net.Uri;

import it.galrivex.mobile.commonassets.model.INavigableEntity;

/**
 * Resolves hrefs against the server's base URL (and a path under it): an absolute href stays as it
 * is, a relative one is put under the base; an href that is no URL gives null.
 */
public class LinksManagerImpl implements LinksManager {

    private final String baseUrl;
    private final String basePath;

    public LinksManagerImpl(String baseUrl, String basePath) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.basePath = basePath;
    }

    @Override
    public String resolveHref(INavigableEntity entity) {
        return resolveUrl(entity.getHref());
    }

    @Override
    public String resolveUrl(String url) {
        if (url == null || url.trim().isEmpty() || url.contains(" ")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            return uri.getHost() != null ? url : null;
        }
        String path = url.startsWith("/") ? url.substring(1) : url;
        return baseUrl + basePath + path;
    }
}
