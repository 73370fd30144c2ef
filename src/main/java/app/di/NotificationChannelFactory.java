/*
 * Each get() reads the SecurePreferences provider once and passes the value to the static
 * provideNotificationChannel, which needs no factory instance.
 */
package app.di;

import auth.QueueManager;
import app.res.SecurePreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies QueueManager from AppModule.provideQueueManager, given SecurePreferences.
 */
public final class NotificationChannelFactory implements Provider<QueueManager> {
  public final Provider<SecurePreferences> preferencesProvider;

  public NotificationChannelFactory(Provider<SecurePreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public QueueManager get() {
    return provideNotificationChannel(preferencesProvider.get());
  }

  /**
   * Throws NullPointerException if the module returns null, so a QueueManager that reaches callers
   * is never null.
   */
  public static QueueManager provideNotificationChannel(SecurePreferences preferences) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideQueueManager(preferences));
  }
}
