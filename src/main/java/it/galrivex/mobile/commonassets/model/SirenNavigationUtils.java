/*
 * Static helpers that read a Siren tree of entities, links and actions: they look up children by
 * name or rel, build dotted qualified names from a node up through its parents, and turn markers
 * found in class types, rels and properties into navigation flags and cache policies. Most flag
 * checks go through matchesAnyMarker, which tests one node against a set of marker strings
 * according to its concrete type, with containsAny doing the string comparison. Qualified names
 * come from buildQualifiedName, which calls getSiblingNodeName once per step up the tree to tell
 * apart children that share a name.
 */
package it.galrivex.mobile.commonassets.model;

import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class SirenNavigationUtils {

    /**
     * Exact, case-sensitive comparison of an href with the asset's path; isKnownRoute uses it for
     * the link's own href.
     */
    private static boolean matchesRouteHref(final String node, final LocalAsset asset) {
        return node.equals(asset.getPath());
    }

    /**
     * Compares the same way; isKnownRoute uses it for the entity's self href when the link has no
     * href.
     */
    private static boolean matchesSelfRouteHref(final String node, final LocalAsset asset) {
        return node.equals(asset.getPath());
    }

    /**
     * Links match on any rel, entities on any class type or rel, and actions on any class type or
     * on a property keyed by one of the values; any other node type, including null, never
     * matches.
     */
    public static boolean matchesAnyMarker(SirenNode node, String... values) {
        if (node instanceof SirenLink) {
            return containsAny(((SirenLink) node).getRel(), values);
        } else if (node instanceof SirenAction) {
            SirenAction action = (SirenAction) node;
            // Class types are tried before properties, and a property key that is present with a
            // null value does not count as a match.
            if (!containsAny(action.getClassType(), values)) {
                for (String value : values) {
                    if (action.getProperties().get(value) != null) {
                        return true; //An action with the value defined as a property matches
                    }
                }
            } else {
                return true;
            }
        } else if (node instanceof SirenEntity) { /* Test on a siren entity */
            SirenEntity entity = (SirenEntity) node;
            return containsAny(entity.getClassType(), values) || containsAny(entity.getRel(), values);
        }
        return false;
    }

    /**
     * Attempts to find any of the provided values inside the {@code values} list.
     *
     * @param values      A list of string to be tested.
     * @param searchValue An array of value that is looked for inside the list.
     * @return True if at least one matches.
     */
    public static boolean containsAny(final Iterable<String> values, final String[] searchValue) {
        // A null list matches nothing, and so does an empty searchValue array, since the inner
        // loop then never runs.
        if (values == null)
            return false;

        for (String current : values) {
            for (String value : searchValue) {
                // Comparison is exact and case-sensitive, and the first hit ends both loops.
                if (current.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static SirenAction getChildAction(SirenEntity data, String name) {
        // The children map is keyed by node name; the result is null both when nothing is stored
        // under the name and when the child there is not an action, for example a link.
        Object result = data.getChildrenByName().get(name);
        return result instanceof SirenAction ? (SirenAction) result : null;
    }

    /**
     * Returns the Siren entity relative class.
     */
    public static String getFirstClassType(final SirenEntity data) {
        return ListUtils.getFirst(data.getClassType());
    }

    /**
     * Attempts to get a sub entity from a parent entity by matching the name.
     */
    public static SirenEntity getEmbeddedEntity(final String name, final SirenEntity data) {
        final List<SirenEntity> children = data.getEmbeddedEntities();
        for (SirenEntity current : children) {
            // Names compare ignoring case and the first embedded entity in list order wins; null
            // when none matches.
            if (name.equalsIgnoreCase(current.getNodeName())) {
                return current;
            }
        }
        return null;
    }

    public static List getExternalLinksOf(final SirenEntity data) {
        return data.getExternalLinks();
    }

    public static SirenLink getChildLink(SirenEntity data, String name) {
        Object result = data.getChildrenByName().get(name);
        return result instanceof SirenLink ? (SirenLink) result : null;
    }

    /**
     * Returns the first link with the provided rel.
     */
    public static SirenLink findLinkByRel(final SirenEntity data, String rel) {
        for (SirenLink current : data.getLinks()) {
            // The rel must be a whole element of the link's rel collection, compared exactly;
            // links are tried in list order.
            if (current.getRel().contains(rel)) {
                return current;
            }
        }
        return null;
    }

    public static SirenLink getNextPageLink(SirenEntity data) {
        return data.getChildrenByName("nextPage", SirenLink.class);
    }

    public static SirenLink getPlaceholderLink(SirenEntity data) {
        // Null when the child named placeholder is absent or is not a link.
        return getChildLink(data, "placeholder");
    }

    /**
     * Compute the siblings position.
     *
     * @param entity          Entity to position.
     * @param siblingsIterator An iterator over all the parent's children.
     * @return The node name, followed by "@" and the siblings position when it is greater than 0
     */
    public static String getSiblingNodeName(final SirenNode entity, final Iterator siblingsIterator) {
        String name = entity.getNodeName();
        int siblingsPosition = 0;
        // Counts the siblings that share the entity's name, ignoring case, and come before it; the
        // loop stops at the entity, found by identity. If the iterator never yields the entity,
        // every same-name sibling is counted. Example: children item, header, item, item with the
        // entity last give a count of 2, hence item@2.
        while (siblingsIterator.hasNext()) {
            SirenNode current = (SirenNode) siblingsIterator.next();
            if (current.getNodeName().equalsIgnoreCase(name) && current != entity) {
                siblingsPosition++;
                continue;
            }
            if (current == entity)
                break;
        }

        // A non-blank force-siblings-position property replaces the counted position;
        // Integer.valueOf throws NumberFormatException when it is not a whole number, and a value
        // of 0 or less yields the bare name.
        if (entity instanceof SirenEntity)
            if (!StringUtils.isBlank(((SirenEntity) entity).getProperties().get("force-siblings-position")))
                siblingsPosition = Integer.valueOf(((SirenEntity) entity).getProperties().get("force-siblings-position"));

        if (siblingsPosition > 0) {
            name = name + "@" + siblingsPosition; //The first node keeps its bare name
        }
        return name;
    }

    public static String getPropertyValue(String name, SirenEntity entity) {
        // Any property value is turned into text with toString; an absent key or a null value
        // gives null.
        final Object valueObj = entity.getProperties().get(name);
        if (valueObj != null) {
            return valueObj.toString();
        }
        return null;
    }

    public static String getQualifiedName(SirenNode node, final String nodeName) {
        // A null bound lets the walk in buildQualifiedName run all the way up to the root.
        return buildQualifiedName(node, null, nodeName);
    }

    /**
     * With no bound the name starts at the root: root R holding list L holding the second child
     * called item gives R.L.item@1. When child is an ancestor of parent the walk stops there, so
     * the same call bounded by L gives L.item@1. A root node, or child equal to parent, returns
     * the bare node name and ignores nodeName.
     */
    public static String buildQualifiedName(final SirenNode parent, final SirenNode child, final String nodeName) {
        if (parent.getParent() == null || child == parent) {
            return parent.getNodeName();
        }
        ArrayDeque<String> deque = new ArrayDeque<>();
        SirenNode current = parent;
        SirenNode internalParent = null;

        // Each step pushes onto the front of the deque, so afterwards the names run from the top
        // node down to parent; internalParent is left at the last node reached, which is the root
        // or the bound.
        while (current.getParent() != null) {
            internalParent = current.getParent();
            deque.push(getSiblingNodeName(current, internalParent.getChildren().iterator()));
            current = internalParent;
            if (internalParent == child) {
                break;
            }
        }

        // A non-blank nodeName replaces the top node's own name, so rootName X gives X.item@1 in
        // the bounded example; the top segment never carries a sibling position.
        if (StringUtils.isBlank(nodeName)) {
            deque.push(internalParent.getNodeName());
        } else {
            deque.push(nodeName);
        }

        // Popping from the front yields the segments top-down, joined by dots.
        StringBuilder sb = new StringBuilder();
        sb.append(deque.pop());
        while (!deque.isEmpty()) {
            sb.append('.').append(deque.pop());
        }

        return sb.toString();
    }

    public static String buildQualifiedNameFrom(SirenNode sirenObject, SirenNode root, final String rootName) {
        // Same walk as buildQualifiedName, with root as the bound and rootName as the top segment.
        return buildQualifiedName(sirenObject, root, rootName);
    }

    /**
     * Find the name of the entity that is at the ROOT of the chain.
     * Scans through all the parents until a parents is not found.
     */
    public static String getRootNodeName(final SirenNode sirenObject) {
        return getRoot(sirenObject).getNodeName();
    }

    public static SirenNode getRoot(final SirenNode sirenObject) {
        SirenNode result = sirenObject;
        // Follows parent links until a node has none; a node without a parent is its own root.
        while (result.getParent() != null) {
            result = result.getParent();
        }
        return result;
    }

    public static SirenLink findSelfLink(final SirenEntity data) {
        return data.getSelfLink();
    }

    public static String getSelfHref(final SirenNode node) {
        // Null for non-entity nodes, for entities without a self link and for a self link without
        // an href.
        String href = null;
        if (node instanceof SirenEntity) {
            SirenLink link = ((SirenEntity) node).getSelfLink();
            if (link != null)
                href = link.getHref();
        }
        return href;
    }

    public static SirenLinkLike.CachePolicy parseCacheStrategy(SirenLink link, SirenLinkLike.CachePolicy defaultValue) {
        SirenLinkLike.CachePolicy result = defaultValue;
        // Matching ignores case; a null or unrecognised strategy keeps defaultValue, since
        // equalsIgnoreCase returns false for a null argument.
        String cachePolicyStr = link.getStrategy();
        if ("use_last".equalsIgnoreCase(cachePolicyStr)) {
            result = SirenLinkLike.CachePolicy.CONDITIONAL_USE_CACHE;
        } else if ("use_last_in_session".equalsIgnoreCase(cachePolicyStr)) {
            result = SirenLinkLike.CachePolicy.USE_CACHE_IF_IN_SESSION;
        } else if ("time_cache".equalsIgnoreCase(cachePolicyStr)) {
            result = SirenLinkLike.CachePolicy.CONDITIONAL_TIME_CACHE;
        } else if ("offline_cache".equalsIgnoreCase(cachePolicyStr)) {
            result = SirenLinkLike.CachePolicy.OFFLINE_CACHE;
        }
        return result;
    }

    public static SirenNode.NavigationType parseRelType(SirenLink node, SirenNode.NavigationType defaultType) {
        if (node != null) {
            // The first rel that NavigationType.isValid accepts decides the type, in rel order; a
            // null link or no valid rel gives defaultType.
            for (final String r : node.getRel()) {
                if (SirenNode.NavigationType.isValid(r)) {
                    return SirenNode.NavigationType.parse(r);
                }
            }
        }
        return defaultType;
    }

    public static boolean isDetail(SirenEntity entity, SirenLinkLike siren) {
        // Like the other two-node marker checks below, this returns true when either node carries
        // the marker; the order of the two tests only decides which is evaluated first. A
        // link-like node matches only if it is a link, an action or an entity.
        return matchesAnyMarker(siren, SirenNode.NavigationType.detail.name()) || matchesAnyMarker(entity, SirenNode.NavigationType.detail.name());
    }

    public static boolean isFlip(SirenEntity entity, SirenLinkLike siren) {
        return matchesAnyMarker(siren, SirenNode.NavigationType.flip.name()) || matchesAnyMarker(entity, SirenNode.NavigationType.flip.name());
    }

    public static boolean isForceMaster(SirenLinkLike siren, SirenEntity entity) {
        return matchesAnyMarker(entity, "forceMaster") || matchesAnyMarker(siren, "forceMaster");
    }

    public static boolean isKnownRoute(SirenLinkLike siren, SirenEntity entity) {
        String href = siren.getHref();
        // A non-null link href alone decides the answer; the entity's self href is read only when
        // the link has none, and then the entity must not be null. Both compare exactly with the
        // path of each LocalAsset value.
        if (href != null) {
            return (Arrays.stream(LocalAsset.values()).anyMatch((LocalAsset s) -> matchesRouteHref(href, s)));
        } else if (entity.getSelfLink() != null) {
            String selfHref = entity.getSelfLink().getHref();
            if (selfHref != null) {
                return (Arrays.stream(LocalAsset.values()).anyMatch((LocalAsset s) -> matchesSelfRouteHref(selfHref, s)));
            }
        }
        return false;
    }

    public static boolean isModal(SirenEntity entity, SirenLinkLike siren) {
        // Either the modal navigation type name or MODAL_SUFFIX counts as a modal marker, on
        // either node.
        return matchesAnyMarker(siren, SirenNode.NavigationType.modal.name(), SirenNode.MODAL_SUFFIX)
                || matchesAnyMarker(entity, SirenNode.NavigationType.modal.name(), SirenNode.MODAL_SUFFIX);
    }

    public static boolean isOffline(SirenNode entity) {
        // True for non-entity nodes and for entities without an offline property;
        // Boolean.parseBoolean gives true only for the text true in any case, so a value such as
        // yes reads as false.
        if (entity instanceof SirenEntity) {
            String value = getPropertyValue("offline", (SirenEntity) entity);
            if (value != null) {
                return Boolean.parseBoolean(value);
            }
        }
        return true;
    }

    public static boolean isPlaceholder(SirenEntity entity, SirenLinkLike siren) {
        // Only a SirenLink's class types are searched, for an exact placeholder element; the
        // entity is not consulted.
        return siren instanceof SirenLink ? (((SirenLink) siren).getClassType().contains("placeholder")) : false;
    }

    public static boolean isPopupAction(SirenEntity entity, SirenLinkLike siren) {
        return matchesAnyMarker(siren, SirenNode.NavigationType.popup.name()) || matchesAnyMarker(entity, SirenNode.NavigationType.popup.name());
    }


    public static boolean isPopupLink(SirenLinkLike siren, SirenEntity entity) {
        // Popup is looked for in the link's rel collection only; when it is absent the entity's
        // own isPopup decides, so entity must be non-null whenever the node is not a link carrying
        // that rel.
        boolean result = siren instanceof SirenLink ? (((SirenLink) siren).getRel().contains("popup")) : false;
        if (!result) {
            result = entity.isPopup();
        }
        return result;
    }

    public static boolean isResetToTag(SirenLinkLike siren, SirenEntity entity) {
        return matchesAnyMarker(entity, "resetToTag") || matchesAnyMarker(siren, "resetToTag");
    }

    public static boolean isSelected(SirenNode node) {
        boolean result = false;
        // Only nodes with properties can be selected; the selected property goes to
        // ParseUtils.parseBoolean with false as the fallback argument.
        if (node instanceof AbstractSirenObjectWithProperties) {
            result = ParseUtils.parseBoolean(((AbstractSirenObjectWithProperties) node).getProperties().get("selected"), false);
        }
        return result;
    }

    public static boolean isShow(SirenLinkLike siren, SirenEntity entity) {
        return matchesAnyMarker(entity, "show") || matchesAnyMarker(siren, "show");
    }

    public static boolean isStart(SirenLinkLike siren, SirenEntity entity) {
        return matchesAnyMarker(entity, "start") || matchesAnyMarker(siren, "start");
    }

    public static boolean isStay(SirenEntity entity, SirenLinkLike siren) {
        return matchesAnyMarker(siren, "stay") || matchesAnyMarker(entity, "stay");
    }

    public static boolean isTag(SirenLinkLike siren, SirenEntity entity) {
        return matchesAnyMarker(entity, "tag") || matchesAnyMarker(siren, "tag");
    }

    /**
     * Test to verify if the request represented by this siren entity is of type append
     */
    public static boolean isAppend(final SirenEntity siren, SirenLinkLike linkLike) {
        return matchesAnyMarker(linkLike, "append") || matchesAnyMarker(siren, "append");
    }

    public static boolean isClearModalStack(SirenLinkLike siren, SirenEntity entity) {
        // Like every marker here, clearModalStack is matched as an exact, case-sensitive string.
        return matchesAnyMarker(entity, "clearModalStack") || matchesAnyMarker(siren, "clearModalStack");
    }

    public static boolean isBroadcast(SirenEntity entity, SirenLinkLike siren) {
        return matchesAnyMarker(siren, "broadcast") || matchesAnyMarker(entity, "broadcast");
    }

    public static boolean isCloseModal(SirenLinkLike siren, SirenEntity entity) {
        return matchesAnyMarker(siren, "closeModal") || matchesAnyMarker(entity, "closeModal");
    }


}
