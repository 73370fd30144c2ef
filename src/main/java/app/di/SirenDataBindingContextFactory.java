/*
 * Supplies a ValueStore from AppModule.provideJsonParser with no inputs. A null result throws
 * NullPointerException instead of being returned.
 */
package app.di;

import app.databinding.ValueStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SirenDataBindingContextFactory implements Provider<ValueStore> {
  @Override
  public ValueStore get() {
    return provideDataBindingContext();
  }

  public static ValueStore provideDataBindingContext() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideJsonParser());
  }
}
