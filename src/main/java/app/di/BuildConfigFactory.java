/*
 * Supplies an EventBus from AppModule.provideUtilitiesRepository, taking no inputs and rejecting a
 * null result with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;

import it.galrivex.mobile.commonassets.util.EventBus;

import javax.inject.Provider;

public final class BuildConfigFactory implements Provider<EventBus> {
  @Override
  public EventBus get() {
    return provideBuildConfig();
  }

  public static EventBus provideBuildConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUtilitiesRepository());
  }
}
