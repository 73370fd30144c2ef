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
}
