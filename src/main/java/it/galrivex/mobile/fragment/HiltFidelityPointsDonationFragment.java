/*
 * Prepares a BaseFragment subtype for Hilt. Each onAttach overload calls super and builds the
 * fragment ContextWrapper if it is still null. It then injects once, by casting the component from
 * generatedComponent() to FidelityPointsDonationFragmentInjector and passing this fragment cast to
 * FidelityPointsDonationFragment. This order puts the wrapper in place before injection and before
 * any wrapped getContext result.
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

public abstract class HiltFidelityPointsDonationFragment extends BaseFragment {

    public ContextWrapper contextWrapper7;
    public boolean contextInjected6;
    /**
     * Because of this flag, any attach after the first skips the inject call entirely.
     */
    public boolean injected15 = false;

    private void initContextWrapper() {
        if (contextWrapper7 == null) {
            contextWrapper7 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected6 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjected6) {
            // Before attach the flag is still false by default, so a null base context yields null
            // instead of a wrapper.
            return null;
        }
        initContextWrapper();
        return contextWrapper7;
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
        // Wraps the inflater, not the base context, in a new wrapper on each call.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!injected15) {
            injected15 = true;
            ((FidelityPointsDonationFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(
                    this)).generatedComponent()).inject((FidelityPointsDonationFragment) UnsafeCasts.unsafeCast(
                    this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper7;
        // A null wrapper means this is the first attach, and it passes. Otherwise the wrapper's
        // activity must equal the one given, or IllegalStateException is thrown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
