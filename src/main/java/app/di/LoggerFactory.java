/*
 * Supplies a NavigationRequestRepository from AppModule.provideRequestsRepository. It takes no
 * inputs, and a null result throws NullPointerException instead of being returned.
 */
package app.di;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.NavigationRequestRepository;

import javax.inject.Provider;

public final class LoggerFactory implements Provider<NavigationRequestRepository> {
  @Override
  public NavigationRequestRepository get() {
    return provideLogger();
  }

  public static NavigationRequestRepository provideLogger() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRequestsRepository());
  }
}
