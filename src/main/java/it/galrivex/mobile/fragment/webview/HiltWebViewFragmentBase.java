/*
 * Provides Hilt injection on top of WebViewFragment2. Attaching creates a component context
 * wrapper around the base context, only once, then hands the instance, cast to WebViewFragment, to
 * HiltWebViewInjector. getContext, inflated views and the reattachment check all rely on that
 * single wrapper.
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

public abstract class HiltWebViewFragmentBase extends WebViewFragment2 {
  public ContextWrapper webViewComponentContext;

  public boolean webViewDisableGetContextFix;

  /**
   * Set before injectFragment runs, so a second onAttach, or an exception during injection, never
   * leads to another attempt.
   */
  public boolean webViewInjected = false;

  /**
   * This class never resets the wrapper, so it keeps the context of the first attach for the life
   * of the instance.
   */
  private void initContextWrapper() {
    if (webViewComponentContext == null) {
      webViewComponentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      webViewDisableGetContextFix = FragmentGetContextFlag.isFragmentGetContextFixEnabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !webViewDisableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return webViewComponentContext;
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
    if (!webViewInjected) {
      webViewInjected = true;
      ((HiltWebViewInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((WebViewFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = webViewComponentContext;
    // Reattaching to a different activity than the one behind the existing wrapper fails here
    // rather than reusing the old wrapper.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}
