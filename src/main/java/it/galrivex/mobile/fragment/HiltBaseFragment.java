package it.galrivex.mobile.fragment;

import W3.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment;

public abstract class HiltBaseFragment extends DataBindingFragment {

    /**
     * Created once. contextInjected is computed at the same moment and consulted by getContext.
     */
    public ContextWrapper contextWrapper2;
    public boolean contextInjected;
    public boolean injected2 = false;

    private void initContextWrapper() {
        if (contextWrapper2 == null) {
            contextWrapper2 = f_2.b(super.getContext(), this);
            contextInjected = S3.a_2.a(
                    super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when unattached and the flag is unset. Otherwise it returns the
        // wrapper instead of the host context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper2;
    }

    @Override
    public void onAttach(Context context) {
        // The super call comes first so super.getContext() is available when the wrapper is made.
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
        if (!injected2) {
            // The flag flips before injecting, so calls from both onAttach overloads inject once.
            injected2 = true;
            ((FragmentInjector) ((Y3.c_2) Y3.e_2.a(
                    this)).l()).injectFragment(
                    (ToolbarFragment) Y3.e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper2;
        // Holds on first attach (no wrapper) or when the existing wrapper matches this activity.
        Y3.d_2.c(contextWrapper == null ||  f_2.d(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
