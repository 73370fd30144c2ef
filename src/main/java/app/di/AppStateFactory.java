/*
 * Each get() resolves all five providers in argument order and hands the values to the static
 * provideAppState. The graph can also call that method directly, with no factory instance.
 */
package app.di;

import android.content.Context;

import okhttp3.OkHttpClient;
import app.res.CredentialsStore;
import app.res.SecurePreferences;
import app.siren.SettingsStore;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;

import javax.inject.Provider;

/**
 * Supplies OkHttpClient from AppModule.provideOkHttpClient, built from the Context, build config,
 * CredentialsStore, SecurePreferences and SettingsStore.
 */
public final class AppStateFactory implements Provider<OkHttpClient> {
  public final Provider<Context> contextProvider;

  public final Provider<AppBuildConfig> buildConfigProvider;

  public final Provider<CredentialsStore> dispatcherProvider;

  public final Provider<SecurePreferences> preferencesProvider;

  public final Provider<SettingsStore> sessionProvider;

  public AppStateFactory(Provider<Context> contextProvider,
      Provider<AppBuildConfig> buildConfigProvider, Provider<CredentialsStore> dispatcherProvider,
      Provider<SecurePreferences> preferencesProvider, Provider<SettingsStore> sessionProvider) {
    this.contextProvider = contextProvider;
    this.buildConfigProvider = buildConfigProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are read anew on every call and nothing is cached here, so whether the
    // OkHttpClient is shared depends only on what AppModule returns.
    return provideAppState(contextProvider.get(), buildConfigProvider.get(), dispatcherProvider.get(), preferencesProvider.get(), sessionProvider.get());
  }

  public static OkHttpClient provideAppState(Context context, AppBuildConfig buildConfig,
      CredentialsStore dispatcher, SecurePreferences preferences, SettingsStore session) {
    // checkNotNullFromProvides throws NullPointerException if provideOkHttpClient returns null, so
    // callers never receive a null client.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(context, buildConfig, dispatcher, preferences, session));
  }
}
