/*
 * Supplies a CredentialsStore from AppModule.provideBasicAuthCredentials with no inputs. A null
 * result throws NullPointerException rather than reaching the caller.
 */
package app.di;

import app.res.CredentialsStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesManagerFactory implements Provider<CredentialsStore> {
  @Override
  public CredentialsStore get() {
    return provideEncryptedPreferences();
  }

  public static CredentialsStore provideEncryptedPreferences() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBasicAuthCredentials());
  }
}
