/*
 * Collects binding adapters as BindingItems, each recording how its adapter is targeted: by a view
 * class, an integer view id or a string path. The many aliasing methods on BindingItem all funnel
 * into setType, setIndex or setKey, and each of these overwrites kind, so the most recent call
 * decides the target. Sets are merged by appending the items of another set.
 */
package app.databinding;

import it.galrivex.mobile.commonassets.databinding.binding.BindingAdapter;

import java.util.ArrayList;
import java.util.List;

public class BindingSet {

    /**
     * Public and final, so callers can add to the list directly as well as through createItem.
     */
    public final List items;

    public BindingSet() {
        items = new ArrayList<>();
    }

    /**
     * Copies references, not items, so a later change to an item is seen through both sets.
     */
    public void appendAll(final BindingSet other) {
        items.addAll(other.items);
    }

    public void append(final BindingSet other) {
        appendAll(other);
    }

    /**
     * The item is added before it is returned, so the caller only needs to set its target
     * afterwards.
     */
    public BindingItem createItem(final BindingAdapter binding) {
        final BindingItem item = new BindingItem(binding);
        items.add(item);
        return item;
    }

    public List getItems() {
        return items;
    }

    public static class BindingItem {

        public final BindingAdapter binding;

        public Class type;

        /**
         * 0 after setType, 1 after setIndex, 2 after setKey; a new item starts at 0 with a null
         * type. Example: forViewId(5) then forPath("a") leaves kind 2 and key "a", while index
         * stays 5 but is no longer the target.
         */
        public int kind;

        public String key;

        public int index;

        public BindingItem(final BindingAdapter binding) {
            this.binding = binding;
        }

        public Class getType() {
            return type;
        }

        public BindingAdapter getBinding() {
            return binding;
        }

        public int getKind() {
            return kind;
        }

        public String getKey() {
            return key;
        }

        public int getIndex() {
            return index;
        }

        public void setType(final Class type) {
            this.type = type;
            kind = 0;
        }

        public void setKey(final String key) {
            this.key = key;
            kind = 2;
        }

        public void setIndex(final int index) {
            this.index = index;
            kind = 1;
        }

        // The names the bundles bind an item by: a view class, a view id or a path.
        public void forView(final Class type) { setType(type); }

        public void forType(final Class type) { setType(type); }

        public void forViewClass(final Class type) { setType(type); }

        public void forClass(final Class type) { setType(type); }

        public void setViewClass(final Class type) { setType(type); }

        public void forViewId(final int index) { setIndex(index); }

        public void setViewId(final int index) { setIndex(index); }

        public void setTargetId(final int index) { setIndex(index); }

        public void withViewId(final int index) { setIndex(index); }

        public void withId(final int index) { setIndex(index); }

        public void onView(final int index) { setIndex(index); }

        public void setId(final int index) { setIndex(index); }

        public void bindTo(final int index) { setIndex(index); }

        public void forPath(final String key) { setKey(key); }

    }

}
