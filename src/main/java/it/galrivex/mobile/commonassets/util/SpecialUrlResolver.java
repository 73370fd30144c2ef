package it.galrivex.mobile.commonassets.util;

import android.net.Uri;

import auth.Token2FaHandler;

/**
 * Reads a URL that a web view is about to load: a scheme other than the web's belongs to another
 * app (phone, mail, maps, store, "intent:"); a URL that hands back a two-factor or waiting-room
 * token (token2FA, queueittoken) has the token kept and sends the app back to its welcome, which
 * then loads with it.
 */
public final class SpecialUrlResolver {

    private SpecialUrlResolver() {
    }

    public static SpecialUrlResult resolve(String url, Token2FaHandler tokenAuthenticator) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && !scheme.matches("(?i)https?|about|data|javascript|file|blob")) {
            return new SpecialUrlResult(url, true, false);
        }
        if (url.contains("token2FA") || url.contains("queueittoken")) {
            tokenAuthenticator.captureTokenFromUrl(url);
            return new SpecialUrlResult(url, false, true);
        }
        return new SpecialUrlResult(url, false, false);
    }
}
