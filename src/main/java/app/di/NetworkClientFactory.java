/*
 * Supplies a SirenCache from AppModule.provideDataCache, passing the Context, the build config and
 * the SirenParser read from its providers on every get(). The null check sits in the static
 * provideNetworkClient, so a null module result throws NullPointerException whether that method is
 * reached through get() or called directly.
 */
package app.di;

import android.content.Context;

import parser.SirenParser;
import cache.SirenCache;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;

import javax.inject.Provider;

public final class NetworkClientFactory implements Provider<SirenCache> {
  public final Provider<Context> contextProvider;

  public final Provider<AppBuildConfig> buildConfigProvider;

  /**
   * Feeds the SirenParser argument, the third in the module call.
   */
  public final Provider<SirenParser> threadExecutorProvider;

  public NetworkClientFactory(Provider<Context> contextProvider,
      Provider<AppBuildConfig> buildConfigProvider,
      Provider<SirenParser> threadExecutorProvider) {
    this.contextProvider = contextProvider;
    this.buildConfigProvider = buildConfigProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public SirenCache get() {
    return provideNetworkClient(contextProvider.get(), buildConfigProvider.get(), threadExecutorProvider.get());
  }

  public static SirenCache provideNetworkClient(Context context, AppBuildConfig buildConfig,
      SirenParser threadExecutor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDataCache(context, buildConfig, threadExecutor));
  }
}
