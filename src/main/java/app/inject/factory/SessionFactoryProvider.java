/*
 * Builds a SessionFactory from a Context and a ServiceFactory, pulling both from their Providers
 * on every get call without caching.
 */
package app.inject.factory;

import android.content.Context;

import javax.inject.Provider;

import V0.b_2;

public final class SessionFactoryProvider implements b_2 {
  public final Provider<Context> contextProvider;
  public final Provider<ServiceFactory> instanceProvider;

  public SessionFactoryProvider(Provider<Context> contextProvider, Provider<ServiceFactory> instanceProvider) {
    this.contextProvider = contextProvider;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public SessionFactory get() {
    return newInstance(contextProvider.get(), instanceProvider.get());
  }

  public static SessionFactoryProvider create(Provider<Context> contextProvider, Provider<ServiceFactory> instanceProvider) {
    return new SessionFactoryProvider(contextProvider, instanceProvider);
  }

  /**
   * The instance parameter is typed Object and cast, so anything other than a ServiceFactory
   * throws ClassCastException; null passes the cast.
   */
  public static SessionFactory newInstance(Context context, Object instance) {
    return new SessionFactory(context, (ServiceFactory) instance);
  }
}
