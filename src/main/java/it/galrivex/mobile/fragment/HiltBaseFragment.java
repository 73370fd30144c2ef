/*
 * Hooks Hilt injection into a DataBindingFragment subtype. The first attach creates a fragment
 * ContextWrapper. Then the component from generatedComponent() is cast to FragmentInjector, and
 * injectFragment runs with this fragment cast to ToolbarFragment. A concrete subclass that is not
 * a ToolbarFragment therefore fails at that cast with ClassCastException. Wrapped contexts are
 * returned from getContext and from the layout inflater.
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

import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment;

public abstract class HiltBaseFragment extends DataBindingFragment {

    public ContextWrapper contextWrapper2;
    public boolean contextInjected;
    /**
     * Keeps injectFragment to one call per instance, even when both onAttach overloads reach
     * injectIfNeeded.
     */
    public boolean injected2 = false;

    private void initContextWrapper() {
        if (contextWrapper2 == null) {
            contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFlag.isFragmentGetContextFixEnabled(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null whenever the base context is null and the flag is false, which covers every
        // call made before the first wrapper exists.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper2;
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
        // The inflater gets its own new wrapper on each call, not contextWrapper2.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!injected2) {
            injected2 = true;
            ((FragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(
                    this)).generatedComponent()).injectFragment(
                    (ToolbarFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper2;
        // A first attach passes because there is no wrapper yet. Reattaching to another activity
        // throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null ||  FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
