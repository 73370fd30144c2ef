/*
 * Key-value storage of boolean and string entries, where remove hands back the removed value as a
 * string.
 */
package app.core;

public interface DataStore {

    void putBoolean(String key, boolean value);

    void putString(String key, String value);
    
    String remove(String key);

    boolean contains(String key);

}
