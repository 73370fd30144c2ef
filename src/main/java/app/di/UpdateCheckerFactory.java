/*
 * Supplies a DataStore from AppModule2.provideClipboardManager with no inputs. A null result
 * throws NullPointerException.
 */
package app.di;

import app.core.DataStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdateCheckerFactory implements Provider<DataStore> {
  @Override
  public DataStore get() {
    return provideUpdateChecker();
  }

  public static DataStore provideUpdateChecker() {
    return Preconditions.checkNotNullFromProvides(AppModule2.INSTANCE.provideClipboardManager());
  }
}
