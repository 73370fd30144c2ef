/*
 * Supplies a SettingsStore by calling AppModule.provideHeadersManager with eight inputs: the
 * Context, SecurePreferences, CredentialManager, build config, a ModuleFactory, a Token2FaHandler,
 * a QueueManager and a MarketingCloudService. Each get() resolves every provider in that order and
 * forwards the values through the static provideNotificationHandler, which throws
 * NullPointerException if the module returns null. Nothing is cached, so any reuse of the
 * SettingsStore is decided outside this class.
 */
package app.di;

import android.content.Context;

import it.galrivex.mobile.commonassets.security.CredentialManager;
import auth.Token2FaHandler;
import auth.QueueManager;
import app.res.SecurePreferences;
import app.siren.SettingsStore;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.notification.ModuleFactory;
import it.galrivex.mobile.notification.MarketingCloudService;

import javax.inject.Provider;

public final class NotificationHandlerFactory implements Provider<SettingsStore> {
  public final Provider<Context> contextProvider;

  public final Provider<SecurePreferences> preferencesProvider;

  public final Provider<CredentialManager> credentialManagerProvider;

  public final Provider<AppBuildConfig> buildConfigProvider;

  public final Provider<ModuleFactory> notificationProvider;

  /**
   * Yields the Token2FaHandler, the sixth argument in the module call.
   */
  public final Provider<Token2FaHandler> notificationChannelProvider;

  /**
   * Yields the QueueManager, the seventh argument in the module call.
   */
  public final Provider<QueueManager> notificationSettingsProvider;

  public final Provider<MarketingCloudService> notificationManagerProvider;

  public NotificationHandlerFactory(Provider<Context> contextProvider,
      Provider<SecurePreferences> preferencesProvider,
      Provider<CredentialManager> credentialManagerProvider,
      Provider<AppBuildConfig> buildConfigProvider,
      Provider<ModuleFactory> notificationProvider,
      Provider<Token2FaHandler> notificationChannelProvider,
      Provider<QueueManager> notificationSettingsProvider,
      Provider<MarketingCloudService> notificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.credentialManagerProvider = credentialManagerProvider;
    this.buildConfigProvider = buildConfigProvider;
    this.notificationProvider = notificationProvider;
    this.notificationChannelProvider = notificationChannelProvider;
    this.notificationSettingsProvider = notificationSettingsProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public SettingsStore get() {
    // The eight get() calls run left to right, so if one provider throws, the providers after it
    // are never resolved.
    return provideNotificationHandler(contextProvider.get(), preferencesProvider.get(), credentialManagerProvider.get(), buildConfigProvider.get(), notificationProvider.get(), notificationChannelProvider.get(), notificationSettingsProvider.get(), notificationManagerProvider.get());
  }

  /**
   * The arguments are positional, and each has a distinct type, so the compiler rejects a swapped
   * pair. Keep the order in line with provideHeadersManager and match arguments by type, not by
   * parameter name.
   */
  public static SettingsStore provideNotificationHandler(Context context,
      SecurePreferences preferences, CredentialManager credentialManager,
      AppBuildConfig buildConfig, ModuleFactory notification,
      Token2FaHandler notificationChannel, QueueManager notificationSettings,
      MarketingCloudService notificationManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHeadersManager(context, preferences, credentialManager, buildConfig, notification, notificationChannel, notificationSettings, notificationManager));
  }
}
