/*
 * Supplies a CredentialManager built by AppModule.provideCredentialsManager from the
 * SecurePreferences its provider yields. get() delegates to the static method, so both paths share
 * one null check.
 */
package app.di;

import it.galrivex.mobile.commonassets.security.CredentialManager;
import app.res.SecurePreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CredentialManagerFactory implements Provider<CredentialManager> {
  public final Provider<SecurePreferences> preferencesProvider;

  public CredentialManagerFactory(Provider<SecurePreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CredentialManager get() {
    return provideCredentialManager(preferencesProvider.get());
  }

  /**
   * A null from the module raises NullPointerException instead of reaching the caller.
   */
  public static CredentialManager provideCredentialManager(SecurePreferences preferences) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCredentialsManager(preferences));
  }
}
