/*
 * Each get() reads the five providers in argument order and forwards them through the static
 * provideService. No instance is kept, so whether the ImageManager is shared depends only on what
 * AppModule returns.
 */
package app.di;

import android.content.Context;

import okhttp3.OkHttpClient;
import cache.SirenCache;
import app.siren.UrlResolver;
import imageloader.ImageManager;

import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Supplies ImageManager from AppModule.provideRemoteDataSource, built from the Context, a
 * UrlResolver, an ExecutorService, a SirenCache and an OkHttpClient.
 */
public final class ServiceFactory implements Provider<ImageManager> {
  public final Provider<Context> contextProvider;

  /**
   * Yields the UrlResolver passed second to the module.
   */
  public final Provider<UrlResolver> sessionStoreProvider;

  public final Provider<ExecutorService> executorProvider;

  public final Provider<SirenCache> apiClientProvider;

  /**
   * Yields the OkHttpClient passed last to the module, the same type that AppStateFactory
   * supplies.
   */
  public final Provider<OkHttpClient> scopeProvider;

  public ServiceFactory(Provider<Context> contextProvider,
      Provider<UrlResolver> sessionStoreProvider, Provider<ExecutorService> executorProvider,
      Provider<SirenCache> apiClientProvider, Provider<OkHttpClient> scopeProvider) {
    this.contextProvider = contextProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.executorProvider = executorProvider;
    this.apiClientProvider = apiClientProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ImageManager get() {
    return provideService(contextProvider.get(), sessionStoreProvider.get(), executorProvider.get(), apiClientProvider.get(), scopeProvider.get());
  }

  public static ImageManager provideService(Context context, UrlResolver sessionStore,
      ExecutorService executor, SirenCache apiClient, OkHttpClient scope) {
    // A null module result throws NullPointerException here, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRemoteDataSource(context, sessionStore, executor, apiClient, scope));
  }
}
