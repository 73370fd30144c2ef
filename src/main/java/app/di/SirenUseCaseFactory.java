/*
 * Supplies a SirenStoreWriter from AppModule.provideDictionariesInterceptor, given a
 * StyleProvider, a SirenCache and a SirenParser. Each get() resolves the three providers in that
 * order and forwards them through the static provideUseCase, whose null check throws
 * NullPointerException on a null module result.
 */
package app.di;

import parser.SirenParser;
import cache.SirenCache;
import app.siren.SirenStoreWriter;
import app.siren2.StyleProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SirenUseCaseFactory implements Provider<SirenStoreWriter> {
  /**
   * The StyleProvider type is the one SirenApiFactory supplies; it goes first in the module call.
   */
  public final Provider<StyleProvider> sirenApiProvider;

  public final Provider<SirenCache> apiClientProvider;

  public final Provider<SirenParser> threadExecutorProvider;

  public SirenUseCaseFactory(Provider<StyleProvider> sirenApiProvider,
      Provider<SirenCache> apiClientProvider, Provider<SirenParser> threadExecutorProvider) {
    this.sirenApiProvider = sirenApiProvider;
    this.apiClientProvider = apiClientProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public SirenStoreWriter get() {
    return provideUseCase(sirenApiProvider.get(), apiClientProvider.get(), threadExecutorProvider.get());
  }

  public static SirenStoreWriter provideUseCase(StyleProvider sirenApi, SirenCache apiClient,
      SirenParser threadExecutor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDictionariesInterceptor(sirenApi, apiClient, threadExecutor));
  }
}
