/*
 * Fragment transition that leaves every transaction as it is, whatever the navigation type.
 */
package app.navigation;

import androidx.fragment.app.FragmentTransaction;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

import javax.inject.Inject;

public class NoOpFragmentTransition implements FragmentTransition {

    @Inject
    public NoOpFragmentTransition() {
    }

    @Override
    public void applyFragmentTransition(FragmentTransaction fragment, NavigationType navigationType) {
    }
}
