package it.galrivex.mobile.commonassets.util;

/**
 * Helpers for Siren children and default values.
 */
public final class ChildrenUtils {

    private ChildrenUtils() {
    }

    /**
     * Returns child when it is of the given type, else null.
     */
    public static <T> T firstOfType(Object child, Class<T> type) {
        return type.isInstance(child) ? type.cast(child) : null;
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
