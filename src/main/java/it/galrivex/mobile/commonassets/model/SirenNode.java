/*
 * Defines the contract for a node in the tree: lookup of children by name, the children
 * collection, the parent link, a title, a node name and names built relative to another node. It
 * also holds the navigation types, with lenient validation and parsing that log bad input instead
 * of throwing.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.Collection;

import logging.Logger2;

public interface SirenNode {

    /**
     * Evaluates to "_modal".
     */
    String MODAL_SUFFIX = "_" + NavigationType.modal.name();

    SirenNode getChildByName(String name);

    <T extends SirenNode> T getChildByName(String name, Class<T> type);

    @Deprecated
    SirenNode getChildrenByName(String name);

    @Deprecated
    <T extends SirenNode> T getChildrenByName(String name, Class<T> type);

    Collection<? extends SirenNode> getChildren();

    String getNodeName();

    SirenNode getParent();

    String getTitle();

    String getRelativeSpathExpression(SirenNode rootNode);

    String getRelativeQualifiedName(SirenNode rootNode);

    enum NavigationType {
        start,
        show,
        next,
        modal,
        detail,
        popup,
        flip,
        first,
        none;


        /**
         * Returns a new array in declaration order on each call.
         */
        public static NavigationType[] all() {
            return new NavigationType[]{ start, show, next, modal, detail, popup, flip, first, none };
        }

        /**
         * Null counts as valid. Names must match exactly and are case-sensitive: "modal" passes,
         * while "Modal" is logged and rejected.
         */
        public static boolean isValid(final String type) {
            try {
                if (type != null) {
                    valueOf(type);
                } else {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                Logger2.e(e, "Exception");
                return false;
            }
            return true;
        }

        /**
         * Unlike CachePolicy.parse, this does not upper-case and has no default. Null and unknown
         * names both return null, so a caller cannot tell them apart.
         */
        public static NavigationType parse(final String type) {
            try {
                if (type != null) {
                    return valueOf(type);
                } else {
                    return null;
                }
            } catch (IllegalArgumentException e) {
                Logger2.e(e, "Exception");
                return null;
            }
        }
    }
}
