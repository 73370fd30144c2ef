/*
 * Wires Hilt field injection into WebViewFragment subclasses. On attach a component context
 * wrapper is created around the base context, once, and the instance is injected as a
 * PaymentWebViewFragment, also once. Callers of getContext and inflated views see the wrapper
 * rather than the raw context.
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

public abstract class HiltWebFragmentBase extends WebViewFragment {
  public ContextWrapper webComponentContext;

  /**
   * While false, a detached fragment reports a null context; once true, getContext keeps returning
   * the cached wrapper.
   */
  public boolean webDisableGetContextFix;

  public boolean webInjected = false;

  private void initContextWrapper() {
    if (webComponentContext == null) {
      webComponentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      webDisableGetContextFix = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !webDisableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return webComponentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  /**
   * Each call makes a new wrapper around the inflater's own context and clones the inflater with
   * it, so inflated views resolve against the component context.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * The runtime instance must be a GeneratedComponentManager whose component implements
   * WebFragmentInjector, and also a PaymentWebViewFragment, or the casts throw ClassCastException.
   */
  @Override
  public void injectIfNeeded() {
    if (!webInjected) {
      webInjected = true;
      ((WebFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectWebFragment((PaymentWebViewFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = this.webComponentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}
