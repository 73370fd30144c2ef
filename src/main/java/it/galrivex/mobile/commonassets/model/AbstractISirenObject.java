/*
 * Gives the Siren model objects a shared tree: children point to their parent, and a dotted path
 * is resolved one level at a time through each node's name map. Subclasses supply children and
 * name map and link parents through setParentToChildren; name and offline queries go to
 * SirenModelUtil.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the ISiren* model: parent link, children by positional name, qualified names.
 */
public abstract class AbstractISirenObject implements ISirenObject {

    /**
     * Package-private, so only code in this package sets it; stays null for a root or an object
     * never linked to a parent.
     */
    ISirenObject parent;

    @Override
    public ISirenObject getParent() {
        return parent;
    }

    @Override
    public Collection<? extends ISirenObject> getChildren() {
        return Collections.emptyList();
    }

    /**
     * Empty by default, so a path walk from an object that does not override this ends with null
     * at its first part.
     */
    Map<String, ISirenObject> getChildrenByName() {
        return Collections.emptyMap();
    }

    /**
     * Walks a dotted path of positional names ("list.item@1") down from this object.
     */
    @Override
    public ISirenObject getChildrenByName(String childPath) {
        ISirenObject current = this;
        // For "list.item@1" it looks up "list" here, then "item@1" in that child's map, so the map
        // keys carry the position suffix.
        for (String name : childPath.split("\\.")) {
            if (!(current instanceof AbstractISirenObject)) {
                return null;
            }
            current = ((AbstractISirenObject) current).getChildrenByName().get(name);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    @Override
    public <T extends ISirenObject> T getChildrenByName(String childPath, Class<T> childClass) {
        ISirenObject child = getChildrenByName(childPath);
        // isInstance is false for null, so a missing child and one of another type both give null.
        return childClass.isInstance(child) ? childClass.cast(child) : null;
    }

    @Override
    public String getNodeName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getQualifiedName() {
        return SirenModelUtil.getQualifiedName(this, null);
    }

    @Override
    public String getQualifiedSpathExpression() {
        return SirenModelUtil.getQualifiedName(this, "this");
    }

    @Override
    public String getRelativeQualifiedName(ISirenObject ancestor) {
        return SirenModelUtil.getRelativeQualifiedName(this, ancestor, null);
    }

    @Override
    public String getRelativeSpathExpression(ISirenObject ancestor) {
        return SirenModelUtil.getRelativeQualifiedName(this, ancestor, "this");
    }

    @Override
    public boolean isOfflineEnabled() {
        return SirenModelUtil.isOfflineEnabled(this);
    }

    public void setParentToChildren(Iterator<? extends ISirenObject> iterator) {
        while (iterator.hasNext()) {
            ISirenObject child = iterator.next();
            if (child instanceof AbstractISirenObject) {
                ((AbstractISirenObject) child).parent = this;
            }
        }
    }
}
