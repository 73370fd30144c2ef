package it.galrivex.mobile.commonassets.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Small helpers over lists and list-valued maps.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * Returns the first element, or null for a null or empty iterable.
     */
    public static <T> T first(Iterable<T> items) {
        if (items == null) {
            return null;
        }
        Iterator<T> iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static <T> T firstOrNull(Iterable<T> items) {
        return first(items);
    }

    public static <T> T getFirst(Iterable<T> items) {
        return first(items);
    }

    /**
     * Adds value to the list under key (created when missing), unless that list holds it already.
     * Returns whether it was added.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <K, V> boolean addUnique(Map map, K key, V value) {
        List<V> list = (List<V>) map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        if (list.contains(value)) {
            return false;
        }
        return list.add(value);
    }
}
