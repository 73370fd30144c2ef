/*
 * Lenient number and boolean parsing that falls back to a default, or to null, instead of
 * throwing. Each method logs a parse failure through Logger2 and returns its fallback.
 */
package it.galrivex.mobile.commonassets.util;

import logging.Logger2;

public abstract class ParseUtils {

    public static int parseInt(Object value, int defaultValue) {
        int res;

        // Only String input is parsed, so a non-String such as the Integer 5 returns defaultValue.
        if (value instanceof String) {
            try {
                res = Integer.parseInt((String) value);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
                res = defaultValue;
            }
        } else {
            res = defaultValue;
        }

        return res;
    }

    /**
     * Returns null both for null input and for text that does not parse, such as "12a".
     */
    public static Long parseLongOrNull(final String value) {
        Long result = null;

        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
            }
        }

        return result;
     }

    public static long parseLong(final String value, final long defaultValue) {
        long result = defaultValue;

        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
            }
        }

        return result;
    }

    public static float parseFloat(final String value, final float defaultValue) {
        float result = defaultValue;

        if (value != null) {
            try {
                result = Float.parseFloat(value);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
            }
        }

        return result;
    }

    public static boolean parseBoolean(final String value, final boolean defaultValue) {
        boolean result = defaultValue;

        if (value != null) {
            try {
                // Boolean.parseBoolean never throws: any non-null text other than a
                // case-insensitive "true" gives false, so the default applies only to null.
                result = Boolean.parseBoolean(value);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
            }
        }

        return result;
    }

    public static Float parseLocalizedFloat(final String value) {
        Float result = null;
        // substitute the , decimal separator with . to have a parseable string.
        String valueUnderscored = value.replace(",", ".");
        if (valueUnderscored != null) {
            try {
                result = Float.parseFloat(valueUnderscored);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
            }
        }

        return result;
    }

    public static double parseDouble(final String value, final double defaultValue) {
        double result = defaultValue;

        if (value != null) {
            try {
                result = Double.parseDouble(value);
            } catch (final NumberFormatException e) {
                Logger2.exception(e, "Exception");
                // Restates the default even though result already holds it.
                result = defaultValue;
            }
        }

        return result;
    }
}
