/*
 * A HashMap from string keys to any values, with typed getters that return a caller-given fallback
 * when a key is absent, holds null or holds another type. It also converts from a plain map and to
 * a JSONObject.
 */
package com.dravitro.utils.data;

import java.util.HashMap;

import org.json.JSONObject;

public class DataBundle extends HashMap<String, Object> {

    /**
     * Copies the entries into a new bundle and leaves the source map as is.
     */
    public static DataBundle fromHashMap(HashMap<String, Object> map){
        DataBundle bundle = new DataBundle();
        bundle.putAll(map);
        return bundle;
    }

    public static JSONObject toJSONObject(DataBundle bundle){
        return new JSONObject(bundle);
    }

    /**
     * Unlike the typed getters, this does no type check; the cast is unchecked, so a wrong type
     * shows up as a ClassCastException where the caller assigns the result. A missing key or
     * stored null returns other.
     */
    public <T> T get(String key, Object other){
        Object var = super.get(key);

        if(var == null){
            if(other == null){
                return null;
            }

            return (T) other;
        }

        return (T)var;
    }

    /**
     * Type checks here and below are exact, with no numeric widening: an Integer stored under a
     * key makes getLong return the fallback.
     */
    public Boolean getBoolean(String key, Boolean other){
        Object var = super.get(key);

        if(var instanceof Boolean){
            return (Boolean) var;
        }

        return other;
    }

    public Byte getByte(String key, Byte other){
        Object var = super.get(key);

        if(var instanceof Byte){
            return (Byte) var;
        }

        return other;
    }

    public Character getCharacter(String key, Character other){
        Object var = super.get(key);

        if(var instanceof Character){
            return (Character) var;
        }

        return other;
    }

    public Double getDouble(String key, Double other){
        Object var = super.get(key);

        if(var instanceof Double){
            return (Double) var;
        }

        return other;
    }

    public Float getFloat(String key, Float other){
        Object var = super.get(key);

        if(var instanceof Float){
            return (Float) var;
        }

        return other;
    }

    public Integer getInteger(String key, Integer other){
        Object var = super.get(key);

        if(var instanceof Integer){
            return (Integer) var;
        }

        return other;
    }

    public Long getLong(String key, Long other){
        Object var = super.get(key);

        if(var instanceof Long){
            return (Long) var;
        }

        return other;
    }

    public Short getShort(String key, Short other){
        Object var = super.get(key);

        if(var instanceof Short){
            return (Short) var;
        }

        return other;
    }

    public String getString(String key, String other){
        Object var = super.get(key);

        if(var instanceof String){
            return (String) var;
        }

        return other;
    }

    /**
     * Null-safe form: a null bundle returns other.
     */
    public static Object get(DataBundle bundle, String key, Object other){
        if(bundle != null){
            return bundle.get(key, other);
        }
        return other;
    }
}
