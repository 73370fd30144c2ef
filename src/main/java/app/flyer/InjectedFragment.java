package app.flyer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.flags.FragmentGetContextFlag;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import it.galrivex.mobile.fragment.ToolbarFragment;

/**
 * Gives the fragment a component-wrapping context and injects it once, on the first attach.
 */
public abstract class InjectedFragment extends ToolbarFragment {
    public ContextWrapper componentContext;
    public boolean hasComponentContext;

    /**
     * Whether the fragment has already been injected.
     */
    public boolean injected18 = false;

    private void initContextWrapper() {
        // The wrapper is built only once, so a later attach reuses it; onAttach(Activity) checks
        // that the activity still matches.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasComponentContext = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // When detached, this returns null only if the get-context fix flag is off, as in the
        // other Hilt fragments; otherwise the wrapper from attach is returned.
        if (super.getContext() == null && !hasComponentContext) {
            return null;
        } else {
            initContextWrapper();

            return componentContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Both onAttach overloads inject, and the flag keeps it to a single injection.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the component wrapper, not the plain host
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this));
    }

    /**
     * Injects the Fragment if it hasn't been injected yet. Since it may be called multiple times,
     * this method is idempotent.
     */
    @Override
    public void injectIfNeeded() {
        if (!injected18) {
            // The flag is set before injecting, so a nested call does nothing and a failed
            // injection is not retried.
            injected18 = true;
            //ask the injection to dagger, using the generated entry point
            ((FragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((FlyerBaseFragment) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must always be attached to the activity its context wrapper was created for.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // The wrapper is created only after the activity check, so the first attach always passes.
        initContextWrapper();
        injectIfNeeded();
    }
}
