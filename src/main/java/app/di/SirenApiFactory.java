/*
 * Supplies a StyleProvider from AppModule.provideDictionaries, fed the SirenCache its provider
 * yields on each get().
 */
package app.di;

import cache.SirenCache;
import app.siren2.StyleProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SirenApiFactory implements Provider<StyleProvider> {
  public final Provider<SirenCache> apiClientProvider;

  public SirenApiFactory(Provider<SirenCache> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public StyleProvider get() {
    return provideApi(apiClientProvider.get());
  }

  /**
   * Throws NullPointerException if the module returns null, and keeps nothing between calls.
   */
  public static StyleProvider provideApi(SirenCache apiClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDictionaries(apiClient));
  }
}
