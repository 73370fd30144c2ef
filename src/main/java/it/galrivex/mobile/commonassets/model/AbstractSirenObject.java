/*
 * Supplies default behaviour for tree nodes: no children, an empty name map, a node name taken
 * from the runtime class, and a nullable parent link. Name lookups all go through
 * getChildrenByName(), so a subclass that overrides that map gets every lookup for free. The
 * deprecated plural-named methods forward to the singular ones. init() walks getChildren(), makes
 * this object the parent of each AbstractSirenObject child and then runs that child's init(), so
 * one call on the root wires the whole tree downward. Qualified names and the offline flag are
 * computed by SirenNavigationUtils from this node.
 */
package it.galrivex.mobile.commonassets.model;

import it.galrivex.mobile.commonassets.util.ChildrenUtils;

import androidx.collection.SimpleArrayMap;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public abstract class AbstractSirenObject implements SirenNode {

    /**
     * A single zero-capacity map shared by every instance that keeps the default
     * getChildrenByName().
     */
    private static final SimpleArrayMap EMPTY_SIMPLE_ARRAY_MAP = new SimpleArrayMap(0);

    @Nullable
    SirenNode parent;

    @Override
    public SirenNode getChildByName(String name) {
        // With the default empty map this returns null for any name.
        return getChildrenByName().get(name);
    }

    @Override
    public <T extends SirenNode> T getChildByName(String name, Class<T> type) {
        // Resolves through the deprecated getChildrenByName(name), which forwards back to
        // getChildByName(name), so the map override alone decides the result.
        return ChildrenUtils.firstOfType(getChildrenByName(name), type);
    }

    @Deprecated
    @Override
    public SirenNode getChildrenByName(String name) {
        return getChildByName(name);
    }

    @Deprecated
    @Override
    public <T extends SirenNode> T getChildrenByName(String name, Class<T> type) {
        return getChildByName(name, type);
    }

    @Override
    public Collection<? extends SirenNode> getChildren() {
        return Collections.emptyList();
    }

    public SimpleArrayMap<String, SirenNode> getChildrenByName() {
        return EMPTY_SIMPLE_ARRAY_MAP;
    }

    @Override
    public String getNodeName() {
        // Default only; subclasses with a class list or key replace it, falling back here when
        // theirs is empty.
        return this.getClass().getSimpleName();
    }

    @Override
    public SirenNode getParent() {
        return parent;
    }

    public String getQualifiedName() {
        return SirenNavigationUtils.getQualifiedName(this, null);
    }

    public String getQualifiedSpathExpression() {
        // Same computation as getQualifiedName, but with "this" passed as the second argument
        // instead of null.
        return SirenNavigationUtils.getQualifiedName(this, "this");
    }

    @Override
    public String getRelativeQualifiedName(final SirenNode pivot) {
        return SirenNavigationUtils.buildQualifiedNameFrom(this, pivot, null);
    }

    @Override
    public String getRelativeSpathExpression(final SirenNode pivot) {
        return SirenNavigationUtils.buildQualifiedNameFrom(this, pivot, "this");
    }

    public boolean init() {
        // With the default empty children this does nothing, so leaves end the recursion; the
        // result is always true.
        this.setParentToChildren(getChildren().iterator());
        return true;
    }

    public boolean isOfflineEnabled() {
        return SirenNavigationUtils.isOffline(this);
    }

    /**
     * Set the parent for this object. The operation is not recursive.
     *
     * @param parent the parent.
     */
    public void setParent(SirenNode parent) {
        this.parent = parent;
    }

    /**
     * Sets the instance itself as parent for each object supplied by the iterator.
     *
     * @param iterator The iterator.
     */
    public void setParentToChildren(Iterator<? extends SirenNode> iterator) {
        // A null iterator is ignored, and children that are not AbstractSirenObject are skipped.
        // The parent is assigned before the child's init() so the child's own subtree is wired
        // while its parent is already known.
        if (iterator != null) {
            while (iterator.hasNext()) {
                SirenNode child = iterator.next();
                if (child instanceof AbstractSirenObject) {
                    AbstractSirenObject abstractSirenObject = (AbstractSirenObject) child;
                    abstractSirenObject.parent = this;
                    abstractSirenObject.init();
                }
            }
        }
    }
}
