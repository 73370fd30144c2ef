/*
 * Applies a transition suited to the navigation type to a fragment transaction.
 */
package app.navigation;

import androidx.fragment.app.FragmentTransaction;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

public interface FragmentTransition {
    void applyFragmentTransition(FragmentTransaction fragment, NavigationType navigationType);
}
