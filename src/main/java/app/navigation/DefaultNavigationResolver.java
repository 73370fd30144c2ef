/*
 * Works out where a siren response should lead: the href, the kind of navigation and whether it
 * marks a start. A real SirenLink supplies the href and the navigation type from its own rels.
 * Otherwise the body's self link and class types are used. The result is packed into a
 * ResolvedTarget whose rel set cannot be modified.
 */
package app.navigation;

import androidx.collection.ArraySet;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;

public class DefaultNavigationResolver implements NavigationResolver {

    @Inject
    public DefaultNavigationResolver() {
    }

    @Override
    public NavigationTarget resolve(SirenLink sourceLink, SirenLinkLike linkLike, SirenEntity body) {
        // Determine href: prefer linkLike.getHref() if it's a proper link
        String href = null;
        // Non-link nodes take their href from the body's self link; with no self link, href stays
        // null.
        if (linkLike instanceof SirenLink) {
            href = linkLike.getHref();
        } else {
            // Try to get self link from the body
            SirenLink selfLink = SirenNavigationUtils.findSelfLink(body);
            if (selfLink != null) {
                href = selfLink.getHref();
            }
        }

        // Determine navigation type
        NavigationType navType = null;
        if (linkLike instanceof SirenLink) {
            for (String rel : ((SirenLink) linkLike).getRel()) {
                if (NavigationType.isValid(rel)) {
                    navType = NavigationType.parse(rel);
                    break;
                }
            }
        }
        // body is dereferenced here and below, so it must not be null, while sourceLink may be.
        if (navType == null && !body.getClassType().isEmpty()) {
            // Try classType
            for (String ct : body.getClassType()) {
                if (NavigationType.isValid(ct)) {
                    navType = NavigationType.parse(ct);
                    break;
                }
            }
        }
        // With no valid rel and no valid class type, the navigation defaults to next.
        if (navType == null) {
            navType = NavigationType.next;
        }

        // Determine rels
        Set rels = new ArraySet();
        if (sourceLink != null) {
            for (String r : sourceLink.getRel()) {
                if ("start".equalsIgnoreCase(r)) {
                    rels.clear();
                    rels.add("start");
                }
            }
        }
        if (linkLike instanceof SirenLink) {
            for (String r : ((SirenLink) linkLike).getRel()) {
                if ("start".equalsIgnoreCase(r)) {
                    rels.clear();
                    rels.add("start");
                }
            }
        }
        for (String ct : body.getClassType()) {
            if ("start".equalsIgnoreCase(ct)) {
                rels.clear();
                rels.add("start");
            }
        }

        return new DefaultNavigationResolver.ResolvedTarget(href, rels, navType);
    }


    /**
     * Simple struct representing resolved navigation target info.
     */
    public static class ResolvedTarget implements NavigationTarget {
        public final String href;
        public final Set rels;
        public final NavigationType navType;

        public ResolvedTarget(String href, Set<String> rels, NavigationType navType) {
            this.href = href;
            // The unmodifiable set is a view of the set passed in, not a copy; resolve hands over
            // a fresh set and keeps no reference to it.
            this.rels = Collections.unmodifiableSet(rels);
            this.navType = navType;
        }

        @Override
        public String getHref() {
            return href;
        }

        @Override
        public NavigationType getType() {
            return navType;
        }

        @Override
        public Set getRels() {
            return rels;
        }
    }
}
