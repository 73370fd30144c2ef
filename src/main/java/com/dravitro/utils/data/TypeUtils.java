/*
 * Converts strings to Integer, Long or Boolean, falling back to a caller-supplied default when the
 * text is null or cannot be parsed, and converts those boxed types back to strings. parseObject
 * picks the matching *ToString method from the object's runtime type.
 */
package com.dravitro.utils.data;

/**
 * Class with support methods to convert between strings and boxed values.
 */
public class TypeUtils {

    /**
     * A value that does not parse, such as "12a" or " 12" with a leading space, prints the stack
     * trace and returns defaultOtherwise.
     */
    public static Integer stringToInteger(String value, Integer defaultOtherwise) {

        Integer result = null;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result != null ? result : defaultOtherwise;
    }

    /**
     * String.valueOf(Object) is used here, so a null value gives the text "null".
     */
    public static String integerToString(Integer value) {
        return String.valueOf(value).trim();
    }

    public static Long stringToLong(String value, Long defaultOtherwise) {

        Long result = null;
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result != null ? result : defaultOtherwise;
    }

    public static String longToString(Long value) {
        return String.valueOf(value).trim();
    }

    /**
     * Only the exact lowercase strings "true" and "false" are recognised; "TRUE" returns
     * defaultOtherwise.
     */
    public static Boolean stringToBoolean(String value, Boolean defaultOtherwise) {

        Boolean result = null;
        if (value != null) {
            switch (value) {
                case "true":
                    result = true;
                    break;
                case "false":
                    result = false;
                    break;
            }
        }

        return result != null ? result : defaultOtherwise;
    }

    public static String booleanToString(Boolean value) {
        // Calling toString on a null value throws NullPointerException.
        return value.toString().trim();
    }

    public static String parseObject(Object object) {

        if (object == null) {
            return null;
        }

        if (object instanceof Boolean) {
            return booleanToString((Boolean) object);
        }

        if (object instanceof Long) {
            return longToString((Long) object);
        }

        if (object instanceof Integer) {
            return integerToString((Integer) object);
        }

        if (object instanceof String) {
            return (String) object;
        }

        // Any other type, such as Double, gives null, the same result as a null object.
        return null;
    }
}
