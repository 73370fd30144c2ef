/*
 * Adds Hilt setup to a LocationFragment subtype. Attaching builds one ContextWrapper through
 * ensureContextWrapper. Then injectIfNeeded casts the component from generatedComponent() to
 * ResultHandler and calls onResult once, with this fragment cast to StoreFinderFragment2.
 * ensureContextWrapper is public and final, so other code can build the wrapper early, but
 * subclasses cannot change how it is built.
 */
package it.galrivex.mobile.fragment;

import app.flags.FragmentGetContextFlag;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltStoreFinderFragment2 extends LocationFragment {

    public ContextWrapper contextWrapper;
    public boolean contextInjected;
    /**
     * Set before onResult runs, so injectIfNeeded reaches onResult at most once per instance.
     */
    public boolean injected = false;

    @Override
    public Context getContext() {
        // The flag defaults to false, so before any wrapper exists a null base context returns
        // null.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((ResultHandler) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onResult((StoreFinderFragment2) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This local shadows the field and captures the wrapper before ensureContextWrapper can
        // create one.
        ContextWrapper contextWrapper = this.contextWrapper;
        // Null passes on the first attach. A wrapper tied to another activity throws
        // IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

}
