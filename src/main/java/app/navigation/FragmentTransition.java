package app.navigation;

import androidx.fragment.app.L_2;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

public interface FragmentTransition {
    /**
     * Called with a fragment and the navigation type. Implementations may leave it unchanged.
     */
    void applyFragmentTransition(L_2 fragment, NavigationType navigationType);
}
