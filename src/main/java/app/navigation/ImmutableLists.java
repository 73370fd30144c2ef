/*
 * Copies an array into a new list that cannot be modified.
 */
package app.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableLists {

    /**
     * A null element throws NullPointerException, and an empty array gives an empty list.
     */
    public static List of(Object[] values) {
        final ArrayList immutable = new ArrayList(values.length);
        for (Object value : values) {
            immutable.add(Objects.requireNonNull(value));
        }
        return Collections.unmodifiableList(immutable);
    }
}
