package it.galrivex.mobile.commonassets.util;

import android.graphics.Color;

/**
 * Conversions between colour ints and "#AARRGGBB" strings.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static String toHexColor(int color) {
        return String.format("#%08X", color);
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (or a colour name); null or an unknown colour gives null.
     */
    public static Integer parseColor(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(value.startsWith("#") || !value.matches("[0-9A-Fa-f]{6}|[0-9A-Fa-f]{8}") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
