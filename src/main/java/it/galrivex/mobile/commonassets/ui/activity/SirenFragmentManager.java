package it.galrivex.mobile.commonassets.ui.activity;

import android.os.Bundle;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;

import java.util.List;
import java.util.Map;

/**
 * Siren fragment manager.
 */
public interface SirenFragmentManager {

    /**
     * Called when activity is resumed.
     */
    void onResume();

    /**
     * Called when activity is paused.
     */
    void onPause();

    /**
     * Called when activity is stopped.
     */
    void onStop();

    /**
     * Checks if it's possible to navigate to the requested fragment.
     *
     * @param fragmentTag displayed fragment tag
     * @param requestedTag requested fragment tag
     *
     * @return whether it's possible to navigate
     */
    boolean canNavigate(final String fragmentTag, final String requestedTag);

    /**
     * Restores state.
     *
     * @param savedState saved instance state
     */
    void restoreState(final Bundle savedState);

    /**
     * Saves instance state.
     *
     * @param outState instance state
     */
     void saveState(final Bundle outState);

    /**
     * Opens the fragment for the given link.
     *
     * @param link Siren pseudo-link.
     * @param context the root entity
     * @param builderParams optional parameter for fragment builder
     * @param fromBackstack the method has been called after fragment backstack restore
     * @param showAsDialog fragment must be dialog
     */
    void openFragment(
    		final SirenLinkLike link,
			final Map builderParams,
            final boolean fromBackstack,
            final SirenEntity context,
            final boolean showAsDialog
			);

    /**
     * Check if there is a pending transaction.
     *
     * @return true if there is a pending transaction
     */
    boolean  hasPendingTransaction();

    /**
     * Pops fragment backstack.
     */
    void popBackStack() ;

    /**
     * Sets container id.
     *
     * @param containerId the container id to set
     */
    void setContainerId(final int containerId);

    /**
     * Shows loader.
     */
    void showLoader();

    /**
     * Hides loader.
     */
    void hideLoader();

    /**
     * Checks if visible.
     *
     * @return true if visible
     */
    boolean isVisible();

    /**
     * Checks if finishing.
     *
     * @return true if finishing
     */
    boolean isFinishing();

    /**
     * Returns fragments list.
     *
     * @return fragments list
     */
    List getFragments();

    void popModalFragment();
}
