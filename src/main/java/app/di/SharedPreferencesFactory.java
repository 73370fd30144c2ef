/*
 * Supplies SharedPreferences from AppModule2.provideEncryptedPreferences, given the Context and
 * the build config. Each get() reads both providers in that order and calls the module again.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Provider<SharedPreferences> {
  public final Provider<Context> contextProvider;

  public final Provider<AppBuildConfig> buildConfigProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider,
      Provider<AppBuildConfig> buildConfigProvider) {
    this.contextProvider = contextProvider;
    this.buildConfigProvider = buildConfigProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get(), buildConfigProvider.get());
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module yields null, so callers
   * always receive a SharedPreferences instance.
   */
  public static SharedPreferences provideSharedPreferences(Context context,
      AppBuildConfig buildConfig) {
    return Preconditions.checkNotNullFromProvides(AppModule2.INSTANCE.provideEncryptedPreferences(context, buildConfig));
  }
}
