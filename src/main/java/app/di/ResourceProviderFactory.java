/*
 * Supplies a ConnectivityMonitor from AppModule.provideNetworkConnectivityListener with no inputs.
 * Each get() calls the module again, and a null result throws NullPointerException.
 */
package app.di;

import app.network.state.ConnectivityMonitor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourceProviderFactory implements Provider<ConnectivityMonitor> {
  @Override
  public ConnectivityMonitor get() {
    return provideResourceProvider();
  }

  public static ConnectivityMonitor provideResourceProvider() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNetworkConnectivityListener());
  }
}
