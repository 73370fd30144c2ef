/*
 * Defines a keyed lookup and a bulk apply of ValueSets. A ValueSet is an ordered list of key and
 * value entries built with createEntry, which appends the entry and returns it so the caller fills
 * in the value afterwards. DataBindingRegistry is a ValueSet whose entries are FactoryEntry
 * objects, so a BindingElement can be stored as an entry's value.
 */
package app.databinding;

import app.siren2.BindingElement;

import java.util.ArrayList;
import java.util.List;

public interface ValueStore {

    Object get(String key);

    void apply(ValueSet... entries);

    class ValueSet {

        public final List entries;

        public ValueSet() {
            entries = new ArrayList<>();
        }

        /**
         * Shares entry objects with other, so a later setValue on one entry shows in both sets.
         */
        public void appendAll(final ValueSet other) {
            entries.addAll(other.entries);
        }

        /**
         * Duplicate keys are kept; with ValueStoreImpl.apply the later entry overwrites the
         * earlier one.
         */
        public ValueSet.ValueEntry createEntry(final String key) {
            final ValueSet.ValueEntry entry = new ValueSet.ValueEntry(key);
            entries.add(entry);
            return entry;
        }

        public List getEntries() {
            return entries;
        }

        public static class ValueEntry {

            public final String key;

            public Object value;

            public ValueEntry(final String key) {
                this.key = key;
            }

            public Object getValue() {
                return value;
            }

            public String getKey() {
                return key;
            }

            public void setValue(final Object value) {
                this.value = value;
            }

        }

    }

    /**
     * A set whose entries are the widget factories, each under its "this." key.
     */
    class DataBindingRegistry extends ValueSet {

        @Override
        public FactoryEntry createEntry(final String key) {
            final FactoryEntry entry = new FactoryEntry(key);
            entries.add(entry);
            return entry;
        }

        public static class FactoryEntry extends ValueSet.ValueEntry {

            public FactoryEntry(final String key) {
                super(key);
            }

            /**
             * The factory is stored as the plain entry value, so get returns it as an Object.
             */
            public void setFactory(final BindingElement factory) {
                setValue(factory);
            }

        }

    }

}
