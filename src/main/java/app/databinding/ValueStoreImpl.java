/*
 * A ValueStore backed by an ArrayMap. apply copies every entry of every set, in order, through
 * put, so a later entry overwrites an earlier one with the same key and null values are stored as
 * given.
 */
package app.databinding;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ValueStoreImpl implements ValueStore {

    public Map values = new ArrayMap();

    @Inject
    public ValueStoreImpl() {
    }

    @Override
    public void apply(final ValueSet... sets) {
        for (final ValueSet set : sets) {
            for (final ValueSet.ValueEntry entry : (List<ValueSet.ValueEntry>) set.getEntries()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public Object get(final String key) {
        return values.get(key);
    }

    public void put(final String key, final Object value) {
        values.put(key, value);
    }

}
