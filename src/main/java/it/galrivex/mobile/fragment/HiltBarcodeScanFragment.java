/*
 * Gives a BaseFragment subtype its Hilt-injected members. On attach it wraps the base context once
 * with FragmentComponentManager. Then injectIfNeeded casts the component from generatedComponent()
 * to BarcodeScanFragmentInjector and injects this fragment as a BarcodeScanFragment. The wrapper,
 * the flag read beside it and injected16 persist across attaches, so reattaching reuses the
 * wrapper and skips injection.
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

public abstract class HiltBarcodeScanFragment extends BaseFragment {

    public ContextWrapper contextWrapper8;
    public boolean contextInjected7;
    public boolean injected16 = false;

    /**
     * Only the first call creates the wrapper and reads the flag, so later changes to the base
     * context are not picked up.
     */
    private void initContextWrapper() {
        if (contextWrapper8 == null) {
            contextWrapper8 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected7 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // If the flag was read as true, a detached fragment still gets the earlier wrapper rather
        // than null.
        if (super.getContext() == null && !contextInjected7) {
            return null;
        }
        initContextWrapper();
        return contextWrapper8;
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
        if (!injected16) {
            // Set first, so an injector that throws is not retried on the next attach.
            injected16 = true;
            ((BarcodeScanFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((BarcodeScanFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper8;
        // Reattaching to the same activity passes, while a different activity throws
        // IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
