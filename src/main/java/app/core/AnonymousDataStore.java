/*
 * Keeps every stored value, boolean or string, in one inner map held under the key "anonymous" in
 * the outer map. remove returns values as strings and drops the inner map once it is empty.
 */
package app.core;

import java.util.HashMap;
import java.util.LinkedHashMap;

import logging.Logger2;

public class AnonymousDataStore implements DataStore {

    public LinkedHashMap<String, HashMap> m = new LinkedHashMap<String, HashMap>();

    @Override
    public void putBoolean(String key, boolean value) {
        // An absent or empty inner map is replaced by a new map that holds only this entry.
        if (m.get("anonymous") != null && m.get("anonymous").size() > 0)
            m.get("anonymous").put(key, value);
        else {
            HashMap<String, Boolean> anonymousMap = new HashMap<String, Boolean>();
            anonymousMap.put(key, value);
            m.put("anonymous", anonymousMap);
        }
    }

    @Override
    public String remove(String key) {
        HashMap anonymous = m.get("anonymous");
        String value = null;
        // A key whose value is null reads as absent, so null is returned.
        if (anonymous != null && anonymous.size() > 0 && anonymous.get(key) != null) {
            try {
                value = anonymous.get(key).toString();
                anonymous.remove(key);
                if (m.get("anonymous").size() == 0)
                    m.remove("anonymous");
            } catch (NullPointerException e) {
                Logger2.logException(e);
            }
        }
        return value;
    }

    @Override
    public void putString(String key, String value) {
        if (m.get("anonymous") != null && m.get("anonymous").size() > 0)
            m.get("anonymous").put(key, value);
        else {
            HashMap<String, String> anonymousMap = new HashMap<String, String>();
            anonymousMap.put(key, value);
            m.put("anonymous", anonymousMap);
        }
    }

    @Override
    public boolean contains(String key) {
        HashMap anonymous = m.get("anonymous");
        // containsKey is true even for a key stored with a null value.
        return anonymous != null && anonymous.containsKey(key);
    }

}
