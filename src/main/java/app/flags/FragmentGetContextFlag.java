/*
 * Decides whether the fragment getContext fix is on by reading a set of Boolean bindings through a
 * Hilt application entry point.
 */
package app.flags;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.Preconditions;

import java.util.Set;

public abstract class FragmentGetContextFlag {

    public interface FlagsProvider {
        Set<Boolean> getFlags();
    }

    public static boolean isFragmentGetContextFixEnabled(Context context) {
        Set<Boolean> flags = EntryPointAccessors.fromApplication(context, FlagsProvider.class).getFlags();
        Preconditions.checkState(flags.size() <= 1, "Cannot bind the flag " + "@DisableFragmentGetContextFix more than once.");
        // An empty set means true; a single bound value, such as false, is returned as is, and two
        // or more bindings fail the check above.
        return flags.isEmpty() ? true : flags.iterator().next();
    }
}
