package it.galrivex.mobile.commonassets.model;

import java.util.Collection;

import org.immutables.value.Value;

/**
 * Base siren hypermedia object
 */
public interface ISirenObject {

    /**
     * Get siren object node name (e.g. "Subscription")
     */
    String getNodeName();

    /**
     * Qualified name of current object (e.g. "Subscription.registration.offering")
     */
    String getQualifiedName();

    /**
     * Relative qualified name
     */
    String getRelativeQualifiedName(ISirenObject ancestor);

    /**
     * S-PATH expression of current object where it has been created
     * (e.g. "Subscription/properties/2")
     */
    String getQualifiedSpathExpression();

    /**
     * Relative S-PATH expression
     */
    String getRelativeSpathExpression(ISirenObject ancestor);

    /**
     * List of descendant of this object
     */
    Collection<? extends ISirenObject> getChildren();

    /**
     * Human readable object title
     */
    String getTitle();

    /**
     * Parent of empty property if present, or null
     */
    ISirenObject getParent();

    /**
     * Get child entity, property, operation or link with specified name
     *
     * @param childPath A single name or an S-PATH expression of a targeted children
     */
    @Value.Auxiliary
    ISirenObject getChildrenByName(String childPath);

    /**
     * Same lookup as the single-argument version, with the result typed as the requested child
     * class.
     */
    @Value.Auxiliary
    <T extends ISirenObject> T getChildrenByName(String childPath, java.lang.Class<T> childClass);

    /* ********************************
     *        CACHING UTILITIES
     **********************************/
    /**
     * Key used for start transitions.
     */
    String SIREN_KEY_START = "start";

    /**
     * Siren 'self' rel
     */
    String SIREN_KEY_SELF = "self";

    /**
     * Display action rel
     */
    String SIREN_KEY_SHOW = "show";

    /**
     * An entity can have a special link with relation type 'append' that is used for adding items to a collection.
     */
    String SIREN_LINK_APPEND_REL = "append";

    /**
     * Widget content should be fetched from cache, when they are available.
     */
    @Value.Lazy
    boolean isOfflineEnabled();

    /**
     * Property within a Siren response which is used to enable/disable the
     * offline mode
     */
    String SIREN_OFFLINE_PROPERTY_KEY = "offline";

    /**
     * Property within a Siren response which contains the human readable error
     * message for user visualization
     */
    String ACTIVITY_ERROR_MESSAGE_PROPERTY = "this.errorMessage";

    /**
     * Property key holding a data entry's code.
     */
    String SIREN_DATA_ENTRY_CODE = "id";

    String SIREN_DATA_ENTRY_TITLE = "title";

    /**
     * Link names used to move between pages.
     */
    String NEXT_PAGE_LINK_NAME = "nextPage";
    String PREVIOUS_PAGE_LINK_NAME = "previousPage";


    /**
     * Allowed transitions type
     */
    enum DefaultTransitionType {
        // New view replaces current in screen
        show,
        // Simple view shown as sub-element of the current
        next,
        // Give the selected view the focus above current
        modal,
        // New view in popup
        popup,
        // Current view is flipped by the new one
        flip,
        // View is loaded with:
        // [page selected, view to load, section title for view to load]
        detail;

        /**
         * Checks if provided value matches any enum's value
         */
        public static boolean isValidValue(String value) {
            // Null is reported as valid. Only a non-null name that matches no constant returns
            // false.
            if (value != null) {
                try {
                    DefaultTransitionType.valueOf(value);
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Translates provided name into enum's value.
         */
        public static DefaultTransitionType safeValueOf(String value) {
            // Returns null instead of throwing, both for null and for unknown names.
            DefaultTransitionType to = null;
            if (value != null) {
                try {
                    to = DefaultTransitionType.valueOf(value);
                } catch (IllegalArgumentException ignored) {
                }
            }
            return to;
        }
    }

    /**
     * Action sheet type
     */
    String SIREN_ACTION_SHEET_TYPE = "action-sheet";
}
