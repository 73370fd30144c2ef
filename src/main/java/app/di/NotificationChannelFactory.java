package app.di;

import app.auth.NotificationSettings;
import app.res.SecurePreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NotificationSettings from AppModule.provideQueueManager, given SecurePreferences.
 */
public final class NotificationChannelFactory implements Provider<NotificationSettings> {
  public final Provider<SecurePreferences> preferencesProvider;

  public NotificationChannelFactory(Provider<SecurePreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationSettings get() {
    return provideNotificationChannel(preferencesProvider.get());
  }

  public static NotificationSettings provideNotificationChannel(SecurePreferences preferences) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideQueueManager(preferences));
  }
}
