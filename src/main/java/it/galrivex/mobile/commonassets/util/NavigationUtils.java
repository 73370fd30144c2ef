/*
 * Static helpers for Siren navigation. One makes synthetic cache links, and one pushes an entity
 * that is already resolved through the host activity as if a navigation had finished. One compares
 * two links by path alone.
 */
package it.galrivex.mobile.commonassets.util;

import android.net.Uri;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.net.business.NavigationResponse;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.List;

public abstract class NavigationUtils {

    public static SirenLink createCacheLink(final SirenLinkLike linkLike) {
        // The System.nanoTime suffix gives each call a different href.
        final String href = "cache://it/is/an/action/that/looks/like/a/link" + System.nanoTime();
        final SirenLink.Builder linkBuilder = SirenLink.Builder.newBuilder().href(href).addClassType(CachePolicy.USE_CACHE.name());
        // Only the stay and append rels are carried over from the source link, and the class type
        // is always USE_CACHE.
        if (SirenNavigationUtils.isStay(null, linkLike)) {
            linkBuilder.addRel("stay");
        }

        if (SirenNavigationUtils.isAppend(null, linkLike)) {
            linkBuilder.addRel("append");
        }

        return linkBuilder.build();
    }

    public static void navigate(final SirenLink link, final SirenEntity resolved, final CachePolicy policy, final String spath, final BaseSirenActivity hostActivity, final List sequentialNavigationLinks) {
        // The request is tagged with the spath and has cache skipping turned off.
        final SimpleNavigationRequest.Builder navRequestBuilder = SimpleNavigationRequest.Builder.create().setTag(spath).setNode(link).setCacheStrategy(policy).setSkipCache(false);

        // A null list adds no option, so no sequential links are recorded.
        if (sequentialNavigationLinks != null) {
            navRequestBuilder.addOption("LINKS_TO_NAVIGATE_SEQUENTIALLY", sequentialNavigationLinks);
        }

        final SimpleNavigationRequest navigationRequest = navRequestBuilder.build();
        final NavigationResponse navResponse = new NavigationResponse(navigationRequest, resolved);

        // onNavigationStart runs before showResult, so the host registers the request before the
        // prebuilt response with the resolved entity arrives.
        hostActivity.onNavigationStart(navigationRequest);
        hostActivity.showResult(navResponse);
    }

    public static boolean isSamePath(String expectedLink, String pendingLink) {
        if (expectedLink != null && pendingLink != null) {
            try {
                Uri expectedParsed = Uri.parse(expectedLink);
                Uri pendingParsed = Uri.parse(pendingLink);

                String expectedPath = expectedParsed.getPath();
                String pendingPath = pendingParsed.getPath();

                // Scheme, host and query are ignored, and every "/search" is removed. For example,
                // "/a/search/b?x=1" and "/a/b" both reduce to "/a/b" and match.
                expectedPath = expectedPath.replace("/search", "");
                pendingPath = pendingPath.replace("/search", "");

                if (expectedPath == null || pendingPath == null) {
                    return false;
                }

                return expectedPath.equals(pendingPath);

            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
