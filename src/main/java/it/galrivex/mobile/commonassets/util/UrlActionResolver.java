package it.galrivex.mobile.commonassets.util;

import android.net.Uri;

import it.galrivex.mobile.commonassets.model.ISirenLink;

/**
 * Reads a URL that a web view is about to load: the app's own scheme ("galrivex://...?url=<link>")
 * opens the Siren link given as its url in the app; another scheme than the web's belongs to
 * another app (phone, mail, maps, store, "intent:"); a web URL is loaded as usual (null).
 */
public final class UrlActionResolver {

    private UrlActionResolver() {
    }

    public static UrlAction resolve(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.matches("(?i)https?|about|data|javascript|file|blob")) {
            return null;
        }
        String link = scheme.equalsIgnoreCase("galrivex") ? uri.getQueryParameter("url") : null;
        return new UrlAction(url, link == null ? null : ISirenLink.Builder.builder().href(link).build());
    }
}
