/*
 * Base bottom-sheet dialog fragment that wraps its context, lazily builds a component holder and
 * injects itself when attached. Both onAttach overloads build the context wrapper first and then
 * call injectFragment. injectFragment asks the holder for its generated component, casts it to
 * ShoppingListDialogFragmentInjector and injects this fragment cast to AuthManager. getContext
 * hands out the wrapper rather than the raw host context, and onGetLayoutInflater clones the
 * inflater onto a context made from the holder, so inflated views see the wrapped context too.
 */
package app.scanner;

import app.component.ComponentManagerOwner;
import app.component.ComponentManagerRegistry;
import app.component.PreconditionChecker;
import app.flags.FragmentGetContextFlag;
import app.managers.ComponentContextHolder;
import app.viewmodel.ViewModelFactoryWrapper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class GeneratedBottomSheetFragment extends BottomSheetDialogFragment implements ComponentManagerOwner {
    public ContextWrapper contextWrapper;
    public boolean injectedContext;
    public volatile ComponentContextHolder componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public GeneratedBottomSheetFragment() {
        super();
    }

    private void ensureContextWrapper() {
        // The wrapper is built only once. The flag read here from the host context decides whether
        // getContext keeps returning the wrapper after the host context is gone.
        if(contextWrapper == null) {
            this.contextWrapper = ComponentContextHolder.create(super.getContext(), this);
            boolean isFragmentGetContextFixEnabled = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
            this.injectedContext = isFragmentGetContextFixEnabled;
        }
    }

    @Override
    public Context getContext() {
        Context superContext = super.getContext();
        // After detach the host context is null; unless the flag was set when the wrapper was
        // built, null is returned instead of the old wrapper.
        if(superContext == null && !this.injectedContext) {
            return null;
        }

        this.ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        Context context = ComponentContextHolder.createLayoutInflaterContext(inflater, this);
        return inflater.cloneInContext(context);
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside it stops two threads from each creating a holder.
     */
    public final ComponentContextHolder getComponentManager() {
        if(this.componentManager == null) {
            Object lock = this.componentManagerLock;

            synchronized(lock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ComponentContextHolder createComponentManager() {
        return new ComponentContextHolder(this);
    }

    public void injectFragment() {
        // The flag is set before injecting, so repeated attach calls inject only once per
        // instance.
        if(!this.injected) {
            this.injected = true;
            Object component = this.generatedComponent();
            AuthManager fragment = (AuthManager) ComponentManagerRegistry.cast(this);
            ((ShoppingListDialogFragmentInjector) component).inject(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper that already exists must belong to this same activity; otherwise checkArgument
        // receives false along with the message below.
        boolean sameActivity = this.contextWrapper == null || ComponentContextHolder.getActivity(this.contextWrapper) == activity ? true : false;
        PreconditionChecker.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.injectFragment();
    }
}
