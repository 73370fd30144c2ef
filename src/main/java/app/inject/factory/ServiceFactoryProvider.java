/*
 * Provider that builds a new ServiceFactory on each get call, fetching the Context and both
 * dependencies from their own Providers at that moment.
 */
package app.inject.factory;

import android.content.Context;

import javax.inject.Provider;

import V0.b_2;

import support.ServiceDependency;

public final class ServiceFactoryProvider implements b_2 {
  public final Provider<Context> contextProvider;
  public final Provider<ServiceDependency> firstDependencyProvider;
  public final Provider<ServiceDependency> secondDependencyProvider;

  public ServiceFactoryProvider(Provider<Context> contextProvider, Provider<ServiceDependency> firstDependencyProvider, Provider<ServiceDependency> secondDependencyProvider) {
    this.contextProvider = contextProvider;
    this.firstDependencyProvider = firstDependencyProvider;
    this.secondDependencyProvider = secondDependencyProvider;
  }

  @Override
  public ServiceFactory get() {
    // The providers are queried in the order context, first, second, and nothing is cached, so
    // each call constructs a new factory.
    return newInstance(contextProvider.get(), firstDependencyProvider.get(), secondDependencyProvider.get());
  }

  /**
   * Only stores the three providers; none of them is queried until get runs.
   */
  public static ServiceFactoryProvider create(Provider<Context> contextProvider, Provider<ServiceDependency> firstDependencyProvider, Provider<ServiceDependency> secondDependencyProvider) {
    return new ServiceFactoryProvider(contextProvider, firstDependencyProvider, secondDependencyProvider);
  }

  /**
   * Skips the providers and wraps values that are already resolved.
   */
  public static ServiceFactory newInstance(Context context, ServiceDependency firstDependency, ServiceDependency secondDependency) {
    return new ServiceFactory(context, firstDependency, secondDependency);
  }
}
