package it.galrivex.mobile.commonassets.util;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

/**
 * The string values of a form's fields by name, kept across a saved instance state.
 */
public interface ValueStore {

    String get(String name);

    void put(String name, String value);

    boolean isEmpty();

    void clear();

    Map<String, String> getAll();

    Set<String> keySet();

    void save(Bundle state, String key);

    void restore(Bundle state, String key);
}
