/*
 * Supplies a BindingCollector by passing the Context from its provider to
 * SirenModule.provideSirenResources on every get(); the factory keeps no instance of its own.
 */
package app.di;

import android.content.Context;

import app.siren2.BindingCollector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Provider<BindingCollector> {
  public final Provider<Context> contextProvider;

  public ApiClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BindingCollector get() {
    return provideApiClient(contextProvider.get());
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static BindingCollector provideApiClient(Context context) {
    return Preconditions.checkNotNullFromProvides(SirenModule.INSTANCE.provideSirenResources(context));
  }
}
