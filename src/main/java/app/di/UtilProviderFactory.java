/*
 * Supplies a DialogBuilder from AppModule.provideUtils with no inputs. A null result throws
 * NullPointerException rather than being returned.
 */
package app.di;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.DialogBuilder;

import javax.inject.Provider;

public final class UtilProviderFactory implements Provider<DialogBuilder> {
  @Override
  public DialogBuilder get() {
    return provideUtil();
  }

  public static DialogBuilder provideUtil() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUtils());
  }
}
