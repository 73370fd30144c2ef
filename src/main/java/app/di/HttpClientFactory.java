/*
 * Supplies a LoginPresenter from SirenModule.provideLoginPresenter, built from the Context,
 * SecurePreferences, use-case executor and SirenCache that its four providers yield. Each get()
 * pulls all four afresh and forwards them through the static provideHttpClient, which rejects a
 * null result with NullPointerException.
 */
package app.di;

import android.content.Context;

import app.login.LoginPresenter;
import app.res.SecurePreferences;
import cache.SirenCache;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

import javax.inject.Provider;

public final class HttpClientFactory implements Provider<LoginPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<SecurePreferences> preferencesProvider;

  public final Provider<ISirenUseCasesExecutor> sirenUseCasesExecutorProvider;

  public final Provider<SirenCache> apiClientProvider;

  public HttpClientFactory(Provider<Context> contextProvider,
      Provider<SecurePreferences> preferencesProvider,
      Provider<ISirenUseCasesExecutor> sirenUseCasesExecutorProvider,
      Provider<SirenCache> apiClientProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.sirenUseCasesExecutorProvider = sirenUseCasesExecutorProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LoginPresenter get() {
    // The providers are read in argument order on every call. The factory stores no result, so any
    // sharing of the presenter is up to the module.
    return provideHttpClient(contextProvider.get(), preferencesProvider.get(), sirenUseCasesExecutorProvider.get(), apiClientProvider.get());
  }

  public static LoginPresenter provideHttpClient(Context context, SecurePreferences preferences,
      ISirenUseCasesExecutor sirenUseCasesExecutor, SirenCache apiClient) {
    return Preconditions.checkNotNullFromProvides(SirenModule.INSTANCE.provideLoginPresenter(context, preferences, sirenUseCasesExecutor, apiClient));
  }
}
