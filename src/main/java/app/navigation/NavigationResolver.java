/*
 * Turns a source link, the followed node and the response body into a navigation target: href,
 * navigation type and rels.
 */
package app.navigation;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

import java.util.Set;

public interface NavigationResolver {


    /**
     * The default implementation accepts a null sourceLink but not a null body.
     */
    NavigationTarget resolve(SirenLink sourceLink, SirenLinkLike node, SirenEntity body);

    public interface NavigationTarget {
        String getHref();

        NavigationType getType();

        Set getRels();
    }
}
