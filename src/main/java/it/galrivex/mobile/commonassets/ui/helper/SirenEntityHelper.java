package it.galrivex.mobile.commonassets.ui.helper;

import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;

/**
 * Finds in a Siren entity what the screens act on by themselves: its in-app notification (a link
 * to follow or an action to send as soon as the entity is loaded or clicked, marked by the class
 * "inAppNotification") and the link that a browser action opens.
 */
public final class SirenEntityHelper {

    public static final String IN_APP_NOTIFICATION = "inAppNotification";

    private SirenEntityHelper() {
    }

    /** The entity's in-app notification action, or null. */
    public static ISirenAction getAction(ISirenEntity entity) {
        for (ISirenAction action : entity.getActions()) {
            if (action.getClassType() != null && action.getClassType().contains(IN_APP_NOTIFICATION)) {
                return action;
            }
        }
        return null;
    }

    /** The form that a screen sends with what it has gathered (e.g. a scanned code): the entity's first action, or null. */
    public static ISirenAction getFormAction(ISirenEntity entity) {
        return entity.getActions().isEmpty() ? null : entity.getActions().get(0);
    }

    /** The entity's in-app notification link, or null. */
    public static ISirenLink getLink(ISirenEntity entity) {
        for (ISirenLink link : entity.getLinks()) {
            if (link.getClassType() != null && link.getClassType().contains(IN_APP_NOTIFICATION)) {
                return link;
            }
        }
        return null;
    }

    /** The page that a web view entity shows: its link of rel "web", else its self link. */
    public static ISirenLink getWebLink(ISirenEntity entity) {
        for (ISirenLink link : entity.getLinks()) {
            if (link.getRel().contains("web")) {
                return link;
            }
        }
        return entity.getSelfLink();
    }

    /** The first link of a browser action entity: the page it opens, or null. */
    public static ISirenLink getBrowserActionLink(ISirenEntity entity) {
        return entity.getLinks().isEmpty() ? null : entity.getLinks().get(0);
    }
}
