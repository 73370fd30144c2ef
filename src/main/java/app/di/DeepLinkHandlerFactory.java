/*
 * Supplies a CaptchaVerifier from AppModule2.provideAppVersionProvider, with the build config as
 * its only input. It calls AppModule2 rather than AppModule.
 */
package app.di;

import app.core.CaptchaVerifier;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;

import javax.inject.Provider;

public final class DeepLinkHandlerFactory implements Provider<CaptchaVerifier> {
  public final Provider<AppBuildConfig> buildConfigProvider;

  public DeepLinkHandlerFactory(Provider<AppBuildConfig> buildConfigProvider) {
    this.buildConfigProvider = buildConfigProvider;
  }

  @Override
  public CaptchaVerifier get() {
    return provideDeepLinkHandler(buildConfigProvider.get());
  }

  /**
   * Throws NullPointerException if the module returns null, so get() never hands out null.
   */
  public static CaptchaVerifier provideDeepLinkHandler(AppBuildConfig buildConfig) {
    return Preconditions.checkNotNullFromProvides(AppModule2.INSTANCE.provideAppVersionProvider(buildConfig));
  }
}
