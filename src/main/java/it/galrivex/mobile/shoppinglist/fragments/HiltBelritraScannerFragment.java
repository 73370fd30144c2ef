package it.galrivex.mobile.shoppinglist.fragments;

import app.flags.FragmentGetContextFlag;
import it.galrivex.mobile.fragment.BarcodeScanFragment;
import app.scanner.BelritraScannerFragment;
import app.scanner.ShoppingListProductSortInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

// A base fragment class that itself supports injection, which subclasses extend.
public abstract class HiltBelritraScannerFragment extends BarcodeScanFragment {
	
	public ContextWrapper contextWrapper;
	public boolean usesFallbackContext;
	
	public boolean injected = false;
	
	// Called by onAttach() after contextWrapper is set.
	@Override
	public void injectIfNeeded() {
		// Both onAttach overloads call injectIfNeeded(). The flag is set before injecting, so the
		// component injects this fragment at most once.
		if (!injected) {
			injected = true;
			((ShoppingListProductSortInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(
					(BelritraScannerFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	// Lazily wraps the base context in the component context.
	private void initContextWrapper() {
		// Runs once. The fallback flag is read from the same base context the wrapper was built
		// from, and both are kept afterwards.
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			usesFallbackContext = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// usesFallbackContext can only be true once the wrapper exists. So after detach the flag
		// makes this return the cached wrapper instead of null.
		if ((super.getContext() == null) && !this.usesFallbackContext) {
			return null;
		}
		initContextWrapper();
		return contextWrapper;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextWrapper();
		injectIfNeeded();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		// We must return the contextWrapper for the inflate.
		LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
		return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reattaching to the same activity passes. A different activity fails the check.
		Preconditions.checkState(
				contextWrapper == null 
				|| FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt "
				+ "Fragments should not be retained.");
		initContextWrapper();
		injectIfNeeded();
	}
}
