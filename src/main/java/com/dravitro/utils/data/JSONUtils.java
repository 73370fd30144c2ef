/*
 * Converts an org.json object tree into plain Java maps, lists and values, recursing through
 * nested objects and arrays so callers handle no JSON types.
 */
package com.dravitro.utils.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JSONUtils {

    private JSONUtils() {
    }

    /**
     * The object as maps, lists and plain values, nested as in the JSON.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are converted before insertion, so a nested object arrives as a map and an
            // array as a list.
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // The list keeps array order, so element i of the array becomes element i of the
                // list.
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes a Java null, so a key holding JSON null maps to null; strings,
        // numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
