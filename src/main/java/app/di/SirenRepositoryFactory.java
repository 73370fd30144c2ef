/*
 * Supplies a SirenCacheWriter from AppModule.provideConstantsInterceptor, given a StyleResolver, a
 * SirenCache and a SirenParser. Each get() reads the three providers in that order and forwards
 * them through the static provideSirenRepository, which throws NullPointerException if the module
 * returns null.
 */
package app.di;

import parser.SirenParser;
import app.siren.SirenCacheWriter;
import app.siren2.StyleResolver;
import cache.SirenCache;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SirenRepositoryFactory implements Provider<SirenCacheWriter> {
  public final Provider<StyleResolver> sirenServiceProvider;

  public final Provider<SirenCache> apiClientProvider;

  public final Provider<SirenParser> threadExecutorProvider;

  public SirenRepositoryFactory(Provider<StyleResolver> sirenServiceProvider,
      Provider<SirenCache> apiClientProvider, Provider<SirenParser> threadExecutorProvider) {
    this.sirenServiceProvider = sirenServiceProvider;
    this.apiClientProvider = apiClientProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public SirenCacheWriter get() {
    // The factory keeps no result, so every call asks the module again.
    return provideSirenRepository(sirenServiceProvider.get(), apiClientProvider.get(), threadExecutorProvider.get());
  }

  public static SirenCacheWriter provideSirenRepository(StyleResolver sirenService,
      SirenCache apiClient, SirenParser threadExecutor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConstantsInterceptor(sirenService, apiClient, threadExecutor));
  }
}
