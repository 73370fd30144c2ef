/*
 * Hilt-style base for scanner fragments. It wraps the fragment's context in a component context
 * wrapper, clones the layout inflater over that wrapper, and injects fields once on the first
 * attach. getContext returns the wrapper once a real context exists, and returns null before
 * attachment unless the context-fix flag was recorded as true. injectIfNeeded gets a
 * ScannerInjector from the generated component and injects the fragment as a
 * NativeBarcodeFragment.
 */
package it.galrivex.mobile.fragment.scanner;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.flags.FragmentGetContextFlag;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import it.galrivex.mobile.fragment.BarcodeScanFragment;

public abstract class ScannerBaseFragment extends BarcodeScanFragment {

    public ContextWrapper contextWrapper10;

    /**
     * When true, getContext skips its null check on the super context.
     */
    public boolean hasParentContext;

    public boolean injected22 = false;

    public ScannerBaseFragment() {
        super();
    }

    private void initContextWrapper() {
        // The wrapper is built once; later attaches reuse it.
        if (contextWrapper10 == null) {
            contextWrapper10 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());

        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper10;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the component wrapper as their context, not the plain activity
        // context.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!injected22) {
            // The flag is set before injecting, so a re-entrant call cannot inject a second time.
            injected22 = true;
            ScannerInjector injector = (ScannerInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.inject((NativeBarcodeFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment is attached again to an activity other than the one the wrapper
        // was built for.
        Preconditions.checkState(
                contextWrapper10 == null
                        || FragmentComponentManager.findActivity(contextWrapper10) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
