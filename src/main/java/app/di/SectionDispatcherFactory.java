/*
 * Supplies a SirenTransitionHandler from AppModule.provideSectionDispatcher, built from a
 * TransitionRegistry, a NavigationResolver and an ActivityTransition read from its providers. Each
 * get() resolves the three in that order and passes them through the static
 * provideSectionDispatcher, whose null check throws NullPointerException if the module returns
 * null.
 */
package app.di;

import app.navigation.ActivityTransition;
import app.navigation.NavigationResolver;
import app.navigation2.SirenTransitionHandler;
import app.navigation2.TransitionRegistry;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SectionDispatcherFactory implements Provider<SirenTransitionHandler> {
  /**
   * Holds the same type that SectionRegistryFactory supplies. The graph, not this class, decides
   * which provider is wired in.
   */
  public final Provider<TransitionRegistry> sectionRegistryProvider;

  public final Provider<NavigationResolver> navigationProvider;

  public final Provider<ActivityTransition> routerProvider;

  public SectionDispatcherFactory(Provider<TransitionRegistry> sectionRegistryProvider,
      Provider<NavigationResolver> navigationProvider, Provider<ActivityTransition> routerProvider) {
    this.sectionRegistryProvider = sectionRegistryProvider;
    this.navigationProvider = navigationProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public SirenTransitionHandler get() {
    return provideSectionDispatcher(sectionRegistryProvider.get(), navigationProvider.get(), routerProvider.get());
  }

  public static SirenTransitionHandler provideSectionDispatcher(TransitionRegistry sectionRegistry,
      NavigationResolver navigation, ActivityTransition router) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSectionDispatcher(sectionRegistry, navigation, router));
  }
}
