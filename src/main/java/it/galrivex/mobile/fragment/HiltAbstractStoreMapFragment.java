/*
 * Adds Hilt injection to a LocationPermissionFragment subtype. Each attach builds one
 * ContextWrapper through FragmentComponentManager if none exists yet. It then runs injection once,
 * by casting the component from generatedComponent() to AbstractStoreMapFragmentInjector and
 * passing this fragment cast to AbstractStoreMapFragment. After that, getContext and
 * onGetLayoutInflater hand out wrapped contexts.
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

public abstract class HiltAbstractStoreMapFragment extends LocationPermissionFragment {

    public ContextWrapper contextWrapper3;
    public boolean contextInjected2;
    /**
     * Set before the injector call, so a later attach, or both onAttach overloads in turn, inject
     * only once.
     */
    public boolean injected3 = false;

    private void initContextWrapper() {
        if (contextWrapper3 == null) {
            contextWrapper3 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected2 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // contextInjected2 stays false until a wrapper is built, so a fragment that is not yet
        // attached gets null here.
        if (super.getContext() == null && !contextInjected2) {
            return null;
        }
        initContextWrapper();
        return contextWrapper3;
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
        // A fresh wrapper is made on every call, separate from contextWrapper3.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!injected3) {
            injected3 = true;
            ((AbstractStoreMapFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AbstractStoreMapFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper3;
        // Throws IllegalStateException when an existing wrapper belongs to another activity. A
        // first attach passes because the wrapper is still null.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();

    }

}
