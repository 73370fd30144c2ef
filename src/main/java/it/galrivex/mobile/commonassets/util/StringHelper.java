package it.galrivex.mobile.commonassets.util;

/**
 * String checks.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
