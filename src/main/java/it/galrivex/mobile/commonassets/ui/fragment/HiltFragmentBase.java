package it.galrivex.mobile.commonassets.ui.fragment;

import components.ComponentManagerOwner;
import components.ComponentManagerRegistry;
import components.PreconditionChecker;

import componentmanager.ComponentContextHolder;

import viewmodel.ViewModelFactoryWrapper;

import app.flags.FragmentGetContextFlag;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base fragment that wraps its context for the component and injects the fragment once, on the
 * first onAttach.
 */
public abstract class HiltFragmentBase extends CommonBaseFragment implements ComponentManagerOwner {
  public volatile ComponentContextHolder componentManager;

  public final Object componentLock = new Object();

  public boolean componentAvailable;

  public ContextWrapper contextWrapper;

  public boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = ComponentContextHolder.create(super.getContext(), this);
      // The flag is read once here and decides whether getContext still returns the wrapper after
      // the base context is gone.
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
    return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().getComponent();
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
        ComponentContextHolder.createInflater(layoutInflater, this));
  }

  /** Returns a new or existing {@link ComponentContextHolder}. */
  public final ComponentContextHolder getComponentManager() {
    // Double-checked lazy creation.
    if (componentManager == null) {
      // componentManager is volatile so that a thread skipping the lock sees a fully created
      // manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager {@link ComponentContextHolder}. */
  public ComponentContextHolder createComponentManager() {
    return new ComponentContextHolder(this);
  }

  /** Injects the Fragment if it has not already been injected. */
  public void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so the second onAttach overload in the same attach does
      // not inject again.
      injected = true;
      ((FragmentInjector) generatedComponent())
          .injectFragment2((DataBindingFragment) ComponentManagerRegistry.findHostOwner(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Once a wrapper exists, attaching to a different activity fails this check.
    PreconditionChecker.checkState(
        contextWrapper == null || ComponentContextHolder.unwrapActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}
