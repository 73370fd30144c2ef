package it.galrivex.mobile.commonassets.util;

/**
 * A key with its value, such as a "text_id_" property's key (prefix removed) and its text.
 */
public class KeyValuePair<K, V> {

    private final K key;
    private final V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
