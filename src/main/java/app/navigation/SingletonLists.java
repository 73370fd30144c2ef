/*
 * Wraps one non-null value in an unmodifiable list; null throws.
 */
package app.navigation;

import java.util.List;

public abstract class SingletonLists {

    public static List of(Object value) {
        return ImmutableLists.of(new Object[]{value});
    }
}
