/*
 * Static helpers that read a Siren entity tree. They find actions, fields, links and embedded
 * entities by name, rel, type or class, and build dotted path names for nodes by walking parent
 * links. They also answer transition questions (detail, flip, modal, popup, show, start and so on)
 * from a link's rel list or an entity's class list. Most lookups return null, or an empty list,
 * when nothing matches. The path helpers share one routine that climbs from a node toward the
 * root, so they depend on getParent and getChildren describing the same tree.
 */
package it.galrivex.mobile.commonassets.model;

import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.BooleanParser;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SirenModelUtil {
    /**
     * Used two ways: as the child name that getPlaceholderLink looks up, and as the class value
     * that isPlaceholder tests on a link.
     */
    public static final String PLACEHOLDER_LINK_REL_NAME = "placeholder";
    public static final String PROPERTY_SELECTED = "selected";
	
	private SirenModelUtil() {}
	
	/**
	 * Looks the name up in the entity's name-to-child map; a child with that name that is not an
	 * action yields null, the same as no child at all.
	 */
	public static ISirenAction getActionByName(ISirenEntity referenceEntity, String actionName) {
        ISirenObject maybeAction = referenceEntity.getChildrenByName().get(actionName);
		if (maybeAction instanceof ISirenAction) {
			return (ISirenAction) maybeAction;
		}
		return null;
	}

	public static ISirenActionField getActionField(ISirenAction action, String field) {
		// The fields are Siren nodes of the other model, so they are looked up by name among the
		// action's fields rather than among its ISirenObject children.
		ISirenActionField found = null;
		// There is no break, so with duplicate names the last matching field wins, and null is
		// returned when none match.
		for (ISirenActionField maybeField : action.getFields()) {
			if (field.equals(maybeField.getNodeName())) {
				found = maybeField;
			}
		}
		return found;
	}
	
	public static List<ISirenActionField> getActionFieldByType(ISirenAction action, String fieldType) {
		List<ISirenActionField> fields = new ArrayList<>();
		for (ISirenActionField field : action.getFields()) {
			// Compares the type's string form ignoring case, so fieldType may be given in any
			// letter case; the result is a new list, empty when nothing matches.
			if (field.getType().toString().equalsIgnoreCase(fieldType)) {
				fields.add(field);
			}
		}
		return fields;
	}

	public static List<ISirenEntity> getAllEmbeddedEntities(ISirenEntity referenceEntity, String classFilter) {
		List<ISirenEntity> embeddedEntities = new ArrayList<>();
		for (IEmbeddeddableEntity embedded : referenceEntity.getEmbeddedEntities()) {
			// Keeps only embedded items that are ISirenEntity instances and whose class list holds
			// classFilter as a whole entry; order follows getEmbeddedEntities.
			if (embedded instanceof ISirenEntity && embedded.getClassType().contains(classFilter)) {
                embeddedEntities.add((ISirenEntity) embedded);
            }
		}
		return embeddedEntities;
	}
	
	@Deprecated
    public static Map<String, String> getAllPropertiesAsMap(ISirenEntity entity) {
        return entity.getPropertiesAsMap();
    }

    static String getClass(ISirenEntity entity) {
        // Yields the first entry of the entity's class list, as picked by ActionUtil.firstOrNull.
        return ActionUtil.firstOrNull(entity.getClassType());
    }

    public static ISirenEntity getEmbeddedEntity(String name, ISirenEntity parentEntity) {
		for (ISirenEntity se : parentEntity.getEmbeddedEntities()) {
			// Name matching ignores case and the first match is returned. Note the argument order
			// puts the name first, unlike the other lookups here.
			if (name.equalsIgnoreCase(se.getNodeName())) {
				return se;
			}
		}
		return null;
	}
	
	@Deprecated
	public static List<ISirenLink> getExternalLinks(ISirenEntity entity) {
		return entity.getExternalLinks();
	}

	public static ISirenLink getLinkByName(ISirenEntity referenceEntity, String linkName) {
        // Same map lookup as getActionByName; null when the named child is absent or is not a
        // link.
        ISirenObject possibleLink = referenceEntity.getChildrenByName().get(linkName);
		if (possibleLink instanceof ISirenLink) {
			return (ISirenLink) possibleLink;
		}
		return null;
	}

	public static ISirenLink getLinkByRel(ISirenEntity referenceEntity, String rel) {
		for (ISirenLink link : referenceEntity.getLinks()) {
			// Scans links in order and returns the first whose rel list contains rel as a whole
			// entry, or null.
			if (link.getRel().contains(rel)) {
				return link;
			}
		}
		return null;
	}

    public static ISirenLink getNextPageLink(ISirenEntity referenceEntity) {
        // Relies on the typed getChildrenByName overload to find the link child named "nextPage";
        // getPreviousPageLink mirrors it with "previousPage".
        return referenceEntity.getChildrenByName("nextPage", ISirenLink.class);
    }

	public static ISirenLink getPlaceholderLink(ISirenEntity sirenEntity) {
		return getLinkByName(sirenEntity, PLACEHOLDER_LINK_REL_NAME);
	}

    // appends "@n" when n earlier siblings share the node's name
    static String getPositionalName(ISirenObject node, Iterator<? extends ISirenObject> parentIterator) {
        String name = node.getNodeName();
        int count = 0;
        // Walks the parent's children in order, counting case-insensitive name matches until it
        // reaches node itself by identity. Example: children item, other, item(node) give count 1
        // and "item@1", while the first item keeps its bare name. If node is not among the
        // children, every match is counted.
        while (parentIterator.hasNext()) {
            ISirenObject next = parentIterator.next();
            if (next.getNodeName().equalsIgnoreCase(name) && next != node) {
                count++;
            } else if (next == node) {
                break;
            }
        }
        return count > 0 ? name + "@" + count : name;
    }

	public static ISirenLink getPreviousPageLink(ISirenEntity entity) {
        return entity.getChildrenByName("previousPage", ISirenLink.class);
    }
	
	public static String getProperty(String propertyKey, ISirenEntity sirenEntity) {
		// Reads the raw map, so non-string values are turned into text with toString; a missing
		// key and a null value both give null.
		Object value = sirenEntity.getPropertiesAsRawMap().get(propertyKey);
		if (value != null) {
			return value.toString();
		}
		return null;
	}

    static String getQualifiedName(ISirenObject node, String suffix) {
        return getQualifiedNameUpTo(node, null, suffix);
    }

    /**
     * Builds a dot-joined path from the top ancestor reached down to node, naming each level with
     * getPositionalName so same-named siblings stay distinct. Climbing stops at the root, or at
     * parentMaxLevel when that is an ancestor; a null or unrelated parentMaxLevel climbs all the
     * way to the root.
     */
    private static String getQualifiedNameUpTo(ISirenObject node, ISirenObject parentMaxLevel, String suffix) {
        // A root node, or a node that is itself the limit, gets just its own name, and the suffix
        // is not used.
        if (node.getParent() == null || parentMaxLevel == node) {
            return node.getNodeName();
        }
        ISirenObject crawler = node;
        Deque<String> stack = new ArrayDeque<>();
        ISirenObject parent = null;
        // Each step pushes the crawler's name, so popping the deque later yields the path
        // root-first.
        while (crawler.getParent() != null) {
            parent = crawler.getParent();
            String name = getPositionalName(crawler, parent.getChildren().iterator());
            stack.push(name);
            // Breaking here leaves parent pointing at the limit, whose name (or the suffix) then
            // heads the path.
            if (parent == parentMaxLevel) {
                break;
            }
            crawler = parent;
        }
        // A non-empty suffix takes the place of the top ancestor's name. Example: root R has child
        // L, and L has children X and X(node). The stack gets X@1, L, then R, giving "R.L.X@1";
        // with suffix "s" the result is "s.L.X@1", and with L as the limit it is "L.X@1".
        if (StringUtils.isEmpty(suffix)) {
            stack.push(parent.getNodeName());
        } else {
            stack.push(suffix);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(stack.pop());
        while (!stack.isEmpty()) {
            sb.append('.').append(stack.pop());
        }
        return sb.toString();
    }

    static String getRelativeQualifiedName(ISirenObject node, ISirenObject parentMaxLevel, String suffix) {
        return getQualifiedNameUpTo(node, parentMaxLevel, suffix);
    }

	public static String getRootNodeName(ISirenObject node) {
		return getRootSirenObject(node).getNodeName();
	}

	public static ISirenObject getRootSirenObject(ISirenObject node) {
		ISirenObject crawler = node;
		// Follows getParent until it returns null; a node without a parent is its own root.
		while (crawler.getParent() != null) {
			crawler = crawler.getParent();
		}
		return crawler;
	}

    public static ISirenLink getSelf(ISirenEntity entity) {
        return entity.getSelfLink();
    }

    public static String getSelfHref(ISirenObject object) {
        // Unlike getSelf, this accepts any Siren object; non-entities and entities without a self
        // link give null.
        if (object instanceof ISirenEntity) {
            ISirenLink self = ((ISirenEntity) object).getSelfLink();
            if (self != null) {
                return self.getHref();
            }
        }
        return null;
    }

    public static ISirenObject.DefaultTransitionType getTransitionTypeOrDefault(ISirenLink link,
            ISirenObject.DefaultTransitionType defaultTransitionType) {
        // The first rel that isValidValue accepts decides and later valid rels are ignored; with
        // no valid rel, including an empty rel list, the given default is returned as is.
        for (String rel : link.getRel()) {
            if (ISirenObject.DefaultTransitionType.isValidValue(rel)) {
                return ISirenObject.DefaultTransitionType.safeValueOf(rel);
            }
        }
        return defaultTransitionType;
    }

    public static boolean isAppend(ISirenEntity siren, INavigableEntity navigableEntity) {
        // A link answers from its rel list only; for any other target the entity's class list
        // decides, so siren must be non-null on that path.
        if (navigableEntity instanceof ISirenLink) {
            return ((ISirenLink) navigableEntity).getRel().contains("append");
        } else {
            return siren.getClassType().contains("append");
        }
    }

    public static boolean isDetail(ISirenEntity siren, INavigableEntity navigableEntity) {
        // A link whose rel names the transition wins; otherwise the entity's class list is
        // checked, and a null siren gives false. isFlip and isPopUp follow the same rule.
        if (navigableEntity instanceof ISirenLink && ((ISirenLink) navigableEntity).getRel().contains(ISirenObject.DefaultTransitionType.detail.name())) {
            return true;
        } else {
            return isTransitionOfType(siren, ISirenObject.DefaultTransitionType.detail.name());

        }
    }

    public static boolean isFlip(ISirenEntity siren, INavigableEntity navigableEntity) {
        if (navigableEntity instanceof ISirenLink && ((ISirenLink) navigableEntity).getRel().contains(ISirenObject.DefaultTransitionType.flip.name())) {
            return true;
        } else {
            return isTransitionOfType(siren, ISirenObject.DefaultTransitionType.flip.name());
        }
    }

    public static boolean isHintedNavigation(INavigableEntity entity) {
        // A target counts as hinted only when it is a link carrying a nextStateClass;
        // SirenNavigator uses such links to build a transient entity before the fetched one
        // arrives.
        return entity instanceof ISirenLink && ((ISirenLink) entity).getNextStateClass() != null;
    }

    public static boolean isModal(ISirenEntity siren, INavigableEntity navigableEntity) {
        if (navigableEntity instanceof ISirenLink && ((ISirenLink) navigableEntity).getRel().contains(ISirenObject.DefaultTransitionType.modal.name())) {
            return true;
        } else if (isTransitionOfType(siren, ISirenObject.DefaultTransitionType.modal.name())) {
            return true;
        } else if (siren != null) {
            return siren.getRel().contains(ISirenObject.DefaultTransitionType.modal.name());
        }
        return false;
    }

    static boolean isOfflineEnabled(ISirenObject entity) {
        if (entity instanceof ISirenEntity) {
            String offline = getProperty("offline", ((ISirenEntity) entity));
            // Defaults to true for non-entities and for entities without an "offline" property;
            // when the property is present, Boolean.parseBoolean makes only "true", in any letter
            // case, enable it.
            if (offline != null) {
                return Boolean.parseBoolean(offline);
            }
        }
        return true;
    }

    public static boolean isPlaceholder(ISirenEntity siren, INavigableEntity navigableEntity) {
        // Checks the link's class list, not its rel list, for the placeholder marker; targets that
        // are not links are never placeholders.
        return navigableEntity instanceof ISirenLink && ((ISirenLink) navigableEntity).getClassType().contains(PLACEHOLDER_LINK_REL_NAME);
    }

    public static boolean isPopUp(ISirenEntity siren, INavigableEntity navigableEntity) {
        if (navigableEntity instanceof ISirenLink && ((ISirenLink) navigableEntity).getRel().contains(ISirenObject.DefaultTransitionType.popup.name())) {
            return true;
        } else {
            return isTransitionOfType(siren, ISirenObject.DefaultTransitionType.popup.name());
        }
    }

    public static boolean isSelected(ISirenObject siren) {
        if (siren instanceof AbstractISirenObjectWithProperties) {
            // Only objects with properties can be selected; false is the fallback handed to
            // BooleanParser.parse.
            return BooleanParser.parse(((AbstractISirenObjectWithProperties) siren).getPropertiesAsMap().get(PROPERTY_SELECTED), false);
        }
        return false;
    }

    public static boolean isShow(INavigableEntity navigableEntity, ISirenEntity siren) {
        boolean show = false;
        if (siren != null) {
            // The entity's class list is checked first, and the link's rel list only when that
            // says no; a null siren goes straight to the link. isStart uses the same order for
            // "start". Both take the navigable entity first, unlike isAppend.
            show = siren.getClassType().contains("show");
        }
        if (!show && navigableEntity instanceof ISirenLink) {
            show = ((ISirenLink) navigableEntity).getRel().contains("show");
        }
        return show;
    }

    public static boolean isStart(INavigableEntity navigableEntity, ISirenEntity siren) {
        boolean show = false;
        if (siren != null) {
            show = siren.getClassType().contains("start");
        }
        if (!show && navigableEntity instanceof ISirenLink) {
            show = ((ISirenLink) navigableEntity).getRel().contains("start");
        }
        return show;
    }

    private static boolean isTransitionOfType(ISirenEntity siren, String type) {
        return siren != null && siren.getClassType().contains(type);
    }
}
