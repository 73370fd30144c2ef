package it.galrivex.mobile.shoppinglist.fragments;

import app.flags.FragmentGetContextFlag;
import scanner.BarcodeFormats;
import app.scanner.BelritraScannerFragment;
import app.scanner.ShoppingListProductSortInjector;

import wrappers.ComponentContextHolder;
import components.ComponentManagerOwner;
import components.ComponentManagerRegistry;
import components.PreconditionChecker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

// A base fragment class that itself supports injection, which subclasses extend.
public abstract class HiltBelritraScannerFragment extends BarcodeFormats {
	
	public ContextWrapper contextWrapper;
	public boolean usesFallbackContext;
	
	public boolean injected = false;
	
	// Called by onAttach() after contextWrapper is set.
	@Override
	public void inject() {
		// Both onAttach overloads call inject(). The flag is set before injecting, so the
		// component injects this fragment at most once.
		if (!injected) {
			injected = true;
			((ShoppingListProductSortInjector) ((ComponentManagerOwner) ComponentManagerRegistry.get(this)).getComponent()).inject(
					(BelritraScannerFragment) ComponentManagerRegistry.get(this));
		}
	}

	// Lazily wraps the base context in the component context.
	private void initContextWrapper() {
		// Runs once. The fallback flag is read from the same base context the wrapper was built
		// from, and both are kept afterwards.
		if (contextWrapper == null) {
			contextWrapper = ComponentContextHolder.wrap(super.getContext(), this);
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
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		// We must return the contextWrapper for the inflate.
		LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
		return localInflater.cloneInContext(ComponentContextHolder.wrapInflater(localInflater, this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reattaching to the same activity passes. A different activity fails the check.
		PreconditionChecker.check(
				contextWrapper == null 
				|| ComponentContextHolder.unwrapActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt "
				+ "Fragments should not be retained.");
		initContextWrapper();
		inject();
	}
}
