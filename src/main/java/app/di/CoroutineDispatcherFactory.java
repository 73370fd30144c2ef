/*
 * Supplies a CoroutineDispatcher by passing the ImageCache from its provider to
 * AppModule.provideDispatcher on each get().
 */
package app.di;

import app.coroutine.CoroutineDispatcher;
import app.image.ImageCache;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoroutineDispatcherFactory implements Provider<CoroutineDispatcher> {
  public final Provider<ImageCache> scopeProvider;

  public CoroutineDispatcherFactory(Provider<ImageCache> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDispatcher(scopeProvider.get());
  }

  /**
   * Throws NullPointerException when the module returns null. It is static, so the value can be
   * built without a factory instance.
   */
  public static CoroutineDispatcher provideDispatcher(ImageCache scope) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDispatcher(scope));
  }
}
