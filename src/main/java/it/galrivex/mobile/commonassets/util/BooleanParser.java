package it.galrivex.mobile.commonassets.util;

/**
 * Reads "true"/"false" (any case) from a string, with a default for anything else.
 */
public final class BooleanParser {

    private BooleanParser() {
    }

    public static boolean parse(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        return parse(value, defaultValue);
    }
}
