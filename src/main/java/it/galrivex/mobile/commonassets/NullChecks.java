/*
 * Throws NullPointerException with the caller's message when the argument is null, otherwise
 * returns it unchanged; checkNotNull is the same check under another name.
 */
package it.galrivex.mobile.commonassets;

public class NullChecks {

    public static <T> T requireNonNull(T obj, String message) {
        if(obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    public static <T> T checkNotNull(T obj, String message) {
        return requireNonNull(obj, message);
    }
}
