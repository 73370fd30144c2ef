/*
 * Each get() calls the module anew, and checkNotNullFromProvides turns a null FragmentTransition
 * into a NullPointerException rather than returning it.
 */
package app.di;

import app.navigation.FragmentTransition;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FragmentTransition from AppModule.provideNavigationStore; it has no inputs.
 */
public final class NavigationFactory implements Provider<FragmentTransition> {
  @Override
  public FragmentTransition get() {
    return provideNavigation();
  }

  public static FragmentTransition provideNavigation() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNavigationStore());
  }
}
