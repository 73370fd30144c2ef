package it.galrivex.mobile.commonassets.ui.fragment;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;

import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;

import javax.inject.Provider;

/**
 * Providers for the injected SpathExecutor and SirenFragmentManager. The static setters write the
 * package-private fields directly and replace any existing value.
 */
public final class CommonBaseFragmentMembersInjector {
  public final Provider<SpathExecutor> spathExecuterProvider;

  public final Provider<SirenFragmentManager> sirenFragmentManagerProvider;

  public CommonBaseFragmentMembersInjector(Provider<SpathExecutor> spathExecuterProvider,
      Provider<SirenFragmentManager> sirenFragmentManagerProvider) {
    this.spathExecuterProvider = spathExecuterProvider;
    this.sirenFragmentManagerProvider = sirenFragmentManagerProvider;
  }

  public static void injectSirenFragmentManager(CommonBaseFragment commonBaseFragment,
      SirenFragmentManager sirenFragmentManager) {
    commonBaseFragment.sirenFragmentManager = sirenFragmentManager;
  }

  public static void injectSpathExecuter(CommonBaseFragment commonBaseFragment,
      SpathExecutor spathExecuter) {
    commonBaseFragment.spathExecuter = spathExecuter;
  }
}
