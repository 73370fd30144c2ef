/*
 * Provides a ShoppingMasterListFragment with a component-wrapped context and passes it to the
 * component's registerHandler once. The onAttach overloads create the wrapper and then call
 * injectIfNeeded. getContext and inflation return the same wrapper. The injected flag blocks a
 * repeat call.
 */
package it.galrivex.mobile.fragment;

import app.flags.FragmentGetContextFlag;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltBaseFragmentSix extends BaseFragment {
    public ContextWrapper componentContext;
    public boolean contextFromSuper;
    public boolean injected;

    public HiltBaseFragmentSix() {
        this.injected = false;
    }

    private void initContextWrapper() {
        // Creates the wrapper and reads the flag only while componentContext is null, so both keep
        // their first values.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFromSuper = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // For example, before onAttach the super context is null and the flag false, giving null.
        // Once the flag is true, the stored wrapper is returned.
        if (super.getContext() == null && !this.contextFromSuper) {
            return null;
        }
        initContextWrapper();
        return this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is ready before registerHandler runs, so getContext returns it there.
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call binds the cloned inflater to a new wrapper, so inflated views use it.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!this.injected) {
            // Set before registerHandler, so a later attach callback is a no-op and an exception
            // is not retried. The cast needs a ListenerRegistry component and a
            // ShoppingMasterListFragment instance.
            this.injected = true;
            ((ListenerRegistry) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).registerHandler((ShoppingMasterListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A null wrapper passes. Otherwise the wrapper must resolve to this same activity, or
        // IllegalStateException is thrown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
