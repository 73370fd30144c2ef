package it.galrivex.mobile.commonassets.ui.fragment;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;

import app.databinding.BindingHost;

import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;

import javax.inject.Provider;

/**
 * Holds providers for the fragment's injected dependencies. Only the binding context has a static
 * setter in this class.
 */
public final class DataBindingFragmentMembersInjector {
  public final Provider<SpathExecutor> spathExecuterProvider2;

  public final Provider<SirenFragmentManager> sirenFragmentManagerProvider;

  public final Provider<BindingHost> dataBindingContextProvider;

  public DataBindingFragmentMembersInjector(
      Provider<SpathExecutor> spathExecuterProvider2,
      Provider<SirenFragmentManager> sirenFragmentManagerProvider,
      Provider<BindingHost> dataBindingContextProvider) {
    this.spathExecuterProvider2 = spathExecuterProvider2;
    this.sirenFragmentManagerProvider = sirenFragmentManagerProvider;
    this.dataBindingContextProvider = dataBindingContextProvider;
  }

  /**
   * Writes the field directly, replacing any binding context already set.
   */
  public static void injectDataBindingContext(DataBindingFragment fragment,
      BindingHost dataBindingContext) {
    fragment.dataBindingContext = dataBindingContext;
  }
}
