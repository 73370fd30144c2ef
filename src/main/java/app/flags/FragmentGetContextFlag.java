package app.flags;

import Q3.b_2;

import Y3.d_2;

import android.content.Context;

import java.util.Set;

public abstract class FragmentGetContextFlag {

    public interface FlagsProvider {
        Set<Boolean> getFlags();
    }

    public static boolean isFragmentGetContextFixEnabled(Context context) {
        Set<Boolean> flags = b_2.a(context, FlagsProvider.class).getFlags();
        d_2.c(flags.size() <= 1, "Cannot bind the flag " + "@DisableFragmentGetContextFix more than once.");
        // No bound value means true; otherwise the single bound value decides.
        return flags.isEmpty() ? true : flags.iterator().next();
    }
}
