/*
 * Settings contract: the bulk write takes a list of values per key, the single put takes one
 * string, and getAll returns a raw Map.
 */
package app.siren;

import java.util.List;
import java.util.Map;

/**
 * Key-value store for settings.
 */
public interface SettingsStore {

    public Map getAll();

    public void put(String key, String value);

    public void putAll(Map<String, List<String>> values);

}
