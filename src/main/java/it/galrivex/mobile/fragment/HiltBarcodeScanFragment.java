package it.galrivex.mobile.fragment;

import W3.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltBarcodeScanFragment extends BaseFragment {

    /**
     * Built at most once. contextInjected7 is computed in the same step and read by getContext.
     */
    public ContextWrapper contextWrapper8;
    public boolean contextInjected7;
    public boolean injected16 = false;

    private void initContextWrapper() {
        if (contextWrapper8 == null) {
            contextWrapper8 = f_2.b(super.getContext(), this);
            contextInjected7 = S3.a_2.a(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null only while unattached with the flag unset. Otherwise the wrapper is returned in
        // place of the host context.
        if (super.getContext() == null && !contextInjected7) {
            return null;
        }
        initContextWrapper();
        return contextWrapper8;
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first so super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public void injectIfNeeded() {
        if (!injected16) {
            // Set before injecting, so the second onAttach overload injects nothing more.
            injected16 = true;
            ((BarcodeScanFragmentInjector) ((Y3.c_2) Y3.e_2.a(
                    this)).l()).inject((BarcodeScanFragment) Y3.e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = contextWrapper8;
        // Holds on the first attach, when no wrapper exists yet, or when the existing wrapper
        // matches this activity.
        Y3.d_2.c(contextWrapper == null || f_2.d(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
