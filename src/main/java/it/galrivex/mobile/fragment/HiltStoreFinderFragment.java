/*
 * Adds Hilt injection on top of AbstractStoreMapFragment. On attach it builds its own wrapper,
 * contextWrapper4, around super.getContext(). It then injects once, by casting the component from
 * generatedComponent() to StoreFinderFragmentInjector and passing this fragment cast to
 * StoreFinderFragment. getContext returns that wrapper, and the layout inflater is cloned onto a
 * new one.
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

public abstract class HiltStoreFinderFragment extends AbstractStoreMapFragment {

    public ContextWrapper contextWrapper4;
    public boolean contextInjected3;
    /**
     * Set before inject runs, so repeated or paired onAttach calls inject only once.
     */
    public boolean injected4 = false;

    private void initContextWrapper() {
        if (contextWrapper4 == null) {
            // Wraps whatever super.getContext() returns on the first call, and later calls reuse
            // this wrapper.
            contextWrapper4 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected3 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjected3) {
            // Returns null only while the base context is null and contextInjected3 is false, as
            // before the first attach.
            return null;
        }
        initContextWrapper();
        return contextWrapper4;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!injected4) {
            injected4 = true;
            ((StoreFinderFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((StoreFinderFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper4;
        // Throws IllegalStateException if the existing wrapper is bound to a different activity
        // than the one attaching.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
