/*
 * Supplies a SirenEntityProcessor from AppModule.provideRootSirenEntityInterceptor, built from the
 * Context, a StyleResolver, a StyleProvider, a SirenCache and a SirenParser. Each get() reads the
 * five providers in that order and passes them through the static provideSirenCache. That method
 * throws NullPointerException on a null module result and keeps nothing between calls.
 */
package app.di;

import android.content.Context;

import parser.SirenParser;
import cache.SirenCache;
import app.siren.SirenEntityProcessor;
import app.siren2.StyleProvider;
import app.siren2.StyleResolver;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SirenCacheFactory implements Provider<SirenEntityProcessor> {
  public final Provider<Context> contextProvider;

  public final Provider<StyleResolver> sirenServiceProvider;

  /**
   * Holds the same type that SirenApiFactory supplies; it is the third argument to the module.
   */
  public final Provider<StyleProvider> sirenUseCaseProvider;

  public final Provider<SirenCache> apiClientProvider;

  public final Provider<SirenParser> threadExecutorProvider;

  public SirenCacheFactory(Provider<Context> contextProvider,
      Provider<StyleResolver> sirenServiceProvider,
      Provider<StyleProvider> sirenUseCaseProvider, Provider<SirenCache> apiClientProvider,
      Provider<SirenParser> threadExecutorProvider) {
    this.contextProvider = contextProvider;
    this.sirenServiceProvider = sirenServiceProvider;
    this.sirenUseCaseProvider = sirenUseCaseProvider;
    this.apiClientProvider = apiClientProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public SirenEntityProcessor get() {
    // All five argument types differ, so a reordered argument fails to compile rather than passing
    // the wrong object.
    return provideSirenCache(contextProvider.get(), sirenServiceProvider.get(), sirenUseCaseProvider.get(), apiClientProvider.get(), threadExecutorProvider.get());
  }

  public static SirenEntityProcessor provideSirenCache(Context context,
      StyleResolver sirenService, StyleProvider sirenUseCase, SirenCache apiClient,
      SirenParser threadExecutor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRootSirenEntityInterceptor(context, sirenService, sirenUseCase, apiClient, threadExecutor));
  }
}
