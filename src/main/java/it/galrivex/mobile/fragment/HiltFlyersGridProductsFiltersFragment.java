/*
 * Wires Hilt member injection into a BaseFragment subtype. The first attach wraps the base context
 * through FragmentComponentManager. Then injectIfNeeded casts the component from
 * generatedComponent() to FlyersGridProductsFiltersFragmentInjector and injects this fragment as a
 * FlyersGridProductsFiltersFragment. Both the wrapper and injected7 persist, so later attaches
 * reuse the wrapper and skip injection.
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

public abstract class HiltFlyersGridProductsFiltersFragment extends BaseFragment {

    public ContextWrapper contextWrapper5;
    public boolean contextInjected4;
    /**
     * Allows only one injection even though both onAttach overloads call injectIfNeeded.
     */
    public boolean injected7 = false;

    private void initContextWrapper() {
        // Later calls skip creation, so the flag reflects only the base context present when the
        // wrapper was first created.
        if (contextWrapper5 == null) {
            contextWrapper5 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected4 = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjected4) {
            // Example: a fragment that was never attached has a null base context and a false
            // flag, so this returns null.
            return null;
        }
        initContextWrapper();
        return contextWrapper5;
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
        if (!injected7) {
            injected7 = true;
            ((FlyersGridProductsFiltersFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(
                    (FlyersGridProductsFiltersFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper5;
        // A first attach passes because there is no wrapper yet. Reattaching to another activity
        // throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
