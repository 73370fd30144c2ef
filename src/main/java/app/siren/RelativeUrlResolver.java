package app.siren;

import android.net.Uri;

import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.regex.Pattern;

/**
 * Implementation of UrlResolver that resolves relative URLs
 * against a base url.
 */
public class RelativeUrlResolver implements UrlResolver {

    public final String absoluteUrlRegex = "^[\\w.]+://.*$";
    public final Pattern absoluteUrlPattern = Pattern.compile("^[\\w.]+://.*$");

    public final String baseUrl;
    public final Uri baseUri;

    public RelativeUrlResolver(String baseUrl) {
        this.baseUrl = baseUrl;
        this.baseUri = Uri.parse(baseUrl);
    }

    @Override
    public String resolveHref(SirenLinkLike link) {
        final String href = link.getHref();
        // Where StringUtils.isBlank holds for the href, null is returned instead of a URL.
        return StringUtils.isBlank(href) ? null : resolveUrl(href);
    }

    @Override
    public String resolveUrl(String url) {
        // Absolute URL by convention
        if (absoluteUrlPattern.matcher(url).matches()) {
            return url;
        }
        // The base URL may end with a slash (the start appends its paths to it): it is not doubled.
        if (url.startsWith("/")) {
            return baseUri + url.substring(baseUrl.endsWith("/") ? 1 : 0);
        } else {
            return baseUri + (baseUrl.endsWith("/") ? "" : "/") + url;
        }
    }

}
