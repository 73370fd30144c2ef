/*
 * Supplies a UrlResolver from AppModule.provideNavigableEntityManager, given only the build config
 * read from its provider on each get().
 */
package app.di;

import app.siren.UrlResolver;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;

import javax.inject.Provider;

public final class SessionStoreFactory implements Provider<UrlResolver> {
  public final Provider<AppBuildConfig> buildConfigProvider;

  public SessionStoreFactory(Provider<AppBuildConfig> buildConfigProvider) {
    this.buildConfigProvider = buildConfigProvider;
  }

  @Override
  public UrlResolver get() {
    return provideSessionStore(buildConfigProvider.get());
  }

  /**
   * It is static, so the graph can build the value without an instance. A null module result
   * throws NullPointerException.
   */
  public static UrlResolver provideSessionStore(AppBuildConfig buildConfig) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNavigableEntityManager(buildConfig));
  }
}
