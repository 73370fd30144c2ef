package it.galrivex.mobile.commonassets.ui.activity;

import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

/**
 * INavigationRequest extension
 */
public interface INavigationRequestWithOrigin<E> extends ISirenUseCasesExecutor.INavigationRequest<E> {

	/**
	 * Read alongside the base navigation request; each implementation supplies both flags.
	 */
	boolean isSilent();

    boolean isPersistent();

    /**
     * A detail opened by this request starts a new detail stack instead of stacking on the one
     * shown.
     */
    default boolean shouldResetMasterDetailStack() {
        return false;
    }

    /**
     * The detail opened by this request replaces the one shown instead of stacking on it.
     */
    default boolean shouldOverride() {
        return false;
    }
}
