/*
 * get() just forwards to the static method, whose null check throws NullPointerException if
 * provideSirenClient returns null. Nothing is cached between calls.
 */
package app.di;

import app.databinding.MutableValueStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MutableValueStore from AppModule.provideSirenClient; it has no inputs.
 */
public final class SirenContextFactory implements Provider<MutableValueStore> {
  @Override
  public MutableValueStore get() {
    return provideSirenContext();
  }

  public static MutableValueStore provideSirenContext() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSirenClient());
  }
}
