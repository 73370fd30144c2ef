/*
 * Adds Hilt injection to a BaseFragment subtype. onAttach builds a single fragment ContextWrapper.
 * It then asks the component from generatedComponent(), cast to
 * FlyersGridCategoriesFragmentInjector, to inject this fragment cast to
 * FlyersGridCategoriesFragment. injected10 limits that to one call per instance. After that,
 * getContext returns the wrapper, and the layout inflater is cloned onto a fresh one.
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

public abstract class HiltFlyersGridCategoriesFragment extends BaseFragment {

    public ContextWrapper contextWrapper6;
    public boolean contextInjected5;
    public boolean injected10 = false;

    private void initContextWrapper() {
        // Built once, by whichever runs first of getContext and the onAttach overloads.
        if (contextWrapper6 == null) {
            contextWrapper6 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected5 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // If the flag was read as true, the stored wrapper outlives a detach and keeps being
        // returned.
        if (super.getContext() == null && !contextInjected5) {
            return null;
        }
        initContextWrapper();
        return contextWrapper6;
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
        if (!injected10) {
            // The flag is set before injecting, so a failed inject is not retried on a later
            // attach.
            injected10 = true;
            ((FlyersGridCategoriesFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(
                    (FlyersGridCategoriesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper6;
        // Throws IllegalStateException if a wrapper exists for a different activity than the one
        // now attaching.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
