/*
 * Holds form values by field name in insertion order. save writes a HashMap copy into the bundle
 * under the given key. restore merges any map found there into the current values, so on a store
 * that already has values it overwrites only the names that the saved map brings.
 */
package it.galrivex.mobile.commonassets.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A ValueStore on a map; saved into a bundle as one serializable map under the key.
 */
public class ValueStoreImpl implements ValueStore {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    @Override
    public String get(String name) {
        return values.get(name);
    }

    @Override
    public void put(String name, String value) {
        values.put(name, value);
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public void clear() {
        values.clear();
    }

    @Override
    public Map<String, String> getAll() {
        // Returns a copy, so changes to it don't reach the store, while keySet returns the live
        // key view.
        return new HashMap<>(values);
    }

    @Override
    public Set<String> keySet() {
        return values.keySet();
    }

    @Override
    public void save(Bundle state, String key) {
        state.putSerializable(key, new HashMap<>(values));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restore(Bundle state, String key) {
        Object saved = state != null ? state.getSerializable(key) : null;
        if (saved instanceof Map) {
            values.putAll((Map<String, String>) saved);
        }
    }
}
