/*
 * Supplies a TransitionRegistry from AppModule.provideSectionTransactionRegistry with no inputs. A
 * null result throws NullPointerException, and the factory caches nothing.
 */
package app.di;

import app.navigation2.TransitionRegistry;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SectionRegistryFactory implements Provider<TransitionRegistry> {
  @Override
  public TransitionRegistry get() {
    return provideSectionRegistry();
  }

  public static TransitionRegistry provideSectionRegistry() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSectionTransactionRegistry());
  }
}
