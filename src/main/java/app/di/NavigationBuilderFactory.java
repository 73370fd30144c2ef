/*
 * get() only forwards to the static method, so code holding no factory instance gets the same null
 * check, which throws NullPointerException on a null module result.
 */
package app.di;

import app.navigation.NavigatorContract;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NavigatorContract.OfflineResolver from AppModule.provideSirenNavigationFactory; it has no
 * inputs.
 */
public final class NavigationBuilderFactory implements Provider<NavigatorContract.OfflineResolver> {
  @Override
  public NavigatorContract.OfflineResolver get() {
    return provideNavigationBuilder();
  }

  public static NavigatorContract.OfflineResolver provideNavigationBuilder() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSirenNavigationFactory());
  }
}
