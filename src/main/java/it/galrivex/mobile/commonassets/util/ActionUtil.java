package it.galrivex.mobile.commonassets.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers over an entity's class, action and link lists.
 */
public final class ActionUtil {

    private ActionUtil() {
    }

    public static <T> T first(Iterable<T> items) {
        return ListUtils.first(items);
    }

    public static <T> T firstOrNull(Iterable<T> items) {
        return ListUtils.first(items);
    }

    public static <T> T getFirst(Iterable<T> items) {
        return ListUtils.first(items);
    }

    /**
     * The action that a screen submits: its first one.
     */
    public static <T> T firstAction(Iterable<T> actions) {
        return ListUtils.first(actions);
    }

    public static <T> T findAction(Iterable<T> actions) {
        return ListUtils.first(actions);
    }

    public static <T> T findLink(Iterable<T> links) {
        return ListUtils.first(links);
    }

    /**
     * Adds value to the list under key (created when missing); returns whether it was added.
     */
    public static <V> boolean addToList(Map<String, List<V>> map, String key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list.add(value);
    }

    /**
     * The classes of an entity for a log line, e.g. "[cart, list]".
     */
    public static String format(List<?> classType) {
        return String.valueOf(classType);
    }

    public static String formatClassType(List<?> classType) {
        return format(classType);
    }
}
