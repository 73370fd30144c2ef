/*
 * Supplies an ExecutorService from AppModule.provideExecutorService with no inputs. A null result
 * throws NullPointerException, and nothing is cached between get() calls.
 */
package app.di;

import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ExecutorServiceFactory implements Provider<ExecutorService> {
  @Override
  public ExecutorService get() {
    return provideExecutorService();
  }

  public static ExecutorService provideExecutorService() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideExecutorService());
  }
}
