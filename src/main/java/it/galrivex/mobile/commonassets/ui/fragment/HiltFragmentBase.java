/*
 * Gives the fragment its own Hilt component and injects it once when it attaches. A context
 * wrapper from FragmentComponentManager is created on first attach, returned by getContext and
 * used to clone the layout inflater, so lookups through either reach the fragment's component.
 * getComponentManager creates the manager once under a lock, and generatedComponent delegates to
 * it. injectIfNeeded casts that component to FragmentInjector and injects the fragment as a
 * DataBindingFragment. Both onAttach overloads run the same wrapper-then-inject steps, and the
 * injected flag makes the call that runs second skip injection.
 */
package it.galrivex.mobile.commonassets.ui.fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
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

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragmentBase extends CommonBaseFragment implements GeneratedComponentManager<Object> {
  /**
   * volatile so the double-checked creation in getComponentManager publishes a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Read from the flag when the wrapper is created; it decides whether getContext hands out the
   * wrapper without a base context.
   */
  public boolean componentAvailable;

  public ContextWrapper contextWrapper;

  /**
   * Set before injecting, so a repeated or nested attach does not inject twice.
   */
  public boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Created once; later attaches keep the first wrapper, which the activity check in
      // onAttach(Activity) relies on.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentAvailable = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a base context the wrapper is only handed out when the flag allows it.
    if (super.getContext() == null && !componentAvailable) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default one, so injected view models can be created for
    // this fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  /** Inflates views with a context bound to this fragment. */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  /** Returns a new or existing {@link FragmentComponentManager}. */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked lazy creation.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager {@link FragmentComponentManager}. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects the Fragment if it has not already been injected. */
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) generatedComponent())
          .injectFragment2((DataBindingFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach must be to the same activity the existing wrapper was built for.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}
