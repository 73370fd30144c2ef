/*
 * Runs Hilt setup for a BaseFragment subtype. Attaching builds a fragment ContextWrapper on first
 * use. Then, once per instance, it casts the component from generatedComponent() to
 * ClickListenerRegistry and calls registerClickHandler with this fragment cast to
 * DeterminedProgressFragment. getContext and onGetLayoutInflater return contexts wrapped by
 * FragmentComponentManager.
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

public abstract class HiltDeterminedProgressFragment extends BaseFragment {

    public ContextWrapper contextWrapper9;
    public boolean contextInjected8;
    /**
     * Once true it stays true, so detaching and reattaching does not call registerClickHandler a
     * second time.
     */
    public boolean injected17 = false;

    private void initContextWrapper() {
        // The null check makes creation a one-time step. contextInjected8 is read from the same
        // base context at that moment.
        if (contextWrapper9 == null) {
            contextWrapper9 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected8 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Example: before any attach, super.getContext() is null and contextInjected8 is false, so
        // this returns null.
        if (super.getContext() == null && !contextInjected8) {
            return null;
        }
        initContextWrapper();
        return contextWrapper9;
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
        if (!injected17) {
            injected17 = true;
            ((ClickListenerRegistry) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(
                    this)).generatedComponent()).registerClickHandler(
                    (DeterminedProgressFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper9;
        // Stops reuse across activities: an existing wrapper whose activity differs from the one
        // now attaching throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
