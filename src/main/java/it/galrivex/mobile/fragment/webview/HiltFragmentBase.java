/*
 * Adds Hilt field injection for WebViewFragment2 on top of LocationPermissionFragment. On attach
 * it builds a component context wrapper around the base context once, then injects the @Inject
 * fields once through the generated component. getContext and the layout inflater hand out that
 * wrapper instead of the raw context.
 */
package it.galrivex.mobile.fragment.webview;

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

import it.galrivex.mobile.fragment.LocationPermissionFragment;

public abstract class HiltFragmentBase extends LocationPermissionFragment {
  public ContextWrapper componentContext;

  /**
   * Set from the flag query when the wrapper is first built; while false, getContext returns null
   * whenever the base fragment has no context.
   */
  public boolean disableGetContextFix;

  /**
   * Both onAttach overloads call injectIfNeeded. This flag is set before injecting, so it allows
   * one injection per instance, even if that injection throws.
   */
  public boolean injected = false;

  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return componentContext;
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
    if (!injected) {
      injected = true;
      ((WebViewFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectWebViewFragment((WebViewFragment2) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper left from an earlier attach must point to this same activity; attaching to a
    // different one fails with the given message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}
