/*
 * Configures the application-wide Toothpick bindings: the application as Context, a shared
 * navigation executor, a background thread pool, a singleton foreground HttpClient, location,
 * basic-auth credentials and app config. The HTTP client providers at the bottom share
 * createHttpClientBuilder, which applies platform setup, logging, certificate pinning, a
 * one-request dispatcher on the injected executor, and timeouts. The foreground provider then adds
 * a basic-auth interceptor and wraps the OkHttp client in NetworkClient. That provider depends on
 * the foreground executor, credentials and config bound earlier in this same constructor.
 */
package it.galrivex.mobile.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import it.galrivex.mobile.AppuniBasicAuthCredentials;
import it.galrivex.mobile.BasicAuthInterceptor;
import it.galrivex.mobile.DefaultAppConfig;
import it.galrivex.mobile.HttpClientConfigurator;
import it.galrivex.mobile.appuni.auth.BasicAuthProvider;
import it.galrivex.mobile.commonassets.Siren;
import it.galrivex.mobile.commonassets.SirenNavigationThreadExecutorService;
import it.galrivex.mobile.commonassets.location.LocationListenerManager;
import it.galrivex.mobile.commonassets.location.LocationProvider;
import it.galrivex.mobile.commonassets.time.TimeUnits;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import http.HttpClient;
import network.NetworkClient;

public class ToothpickApplicationScopeGalrivexModule extends toothpick.config.Module {
  public ToothpickApplicationScopeGalrivexModule(final Application application) {
    bind(Context.class).toInstance(application);

    // One instance serves both the named ExecutorService binding and the concrete-type binding
    // below, so consumers of either get the same executor.
    final SirenNavigationThreadExecutorService navigationService =
        new SirenNavigationThreadExecutorService();
    final toothpick.config.Binding.CanBeNamed serviceForeground =
        bind(ExecutorService.class);
    // getName() returns the nested class as Siren$Foreground; replacing '$' gives the dotted
    // Siren.Foreground form. The same derivation names the background executor and the foreground
    // HttpClient bindings.
    serviceForeground.withName(
        Siren.Foreground.class.getName().replace("$", "."));
    serviceForeground.toInstance(navigationService);

    bind(SirenNavigationThreadExecutorService.class).toInstance(navigationService);

    final toothpick.config.Binding.CanBeNamed serviceBackground =
        bind(ExecutorService.class);
    serviceBackground.withName(
        Siren.Background.class.getName().replace("$", "."));
    // Toothpick obtains this executor by calling the provider instance's get(); no singleton
    // marking is applied to this binding here.
    serviceBackground.toProviderInstance(
        new ExecutorServiceProvider());

    final toothpick.config.Binding.CanBeNamed httpClient1 = bind(HttpClient.class);
    httpClient1
        .withName(Siren.Foreground.class.getName().replace("$", "."));
    // providesSingleton keeps the first client that ForegroundHttpClient.get() returns. All
    // injections therefore share one OkHttp client, and the credentials' headers are read only
    // when that client is built.
    httpClient1
        .toProvider(ForegroundHttpClient.class).providesSingleton();

    bind(LocationListenerManager.class).to(LocationProvider.class).singleton();

    bind(BasicAuthProvider.class)
        .toProvider(AppuniBasicAuthCredentialsProvider.class).providesSingleton();

    bind(AppConfig.class).toInstance(new DefaultAppConfig(application));
  }

  /**
   * Returns a builder rather than a client so callers can add interceptors before build().
   * Platform configuration runs first, then logging, pinning, the dispatcher and the timeouts.
   */
  private static okhttp3.OkHttpClient.Builder createHttpClientBuilder(
      final Context app,
      final SharedPreferences preferences,
      final ExecutorService executor,
      final AppConfig appConfig) {
    final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
    HttpClientConfigurator.configure(
        app.getApplicationContext(),
        builder
    );
    addLoggingInterceptor(builder, appConfig);
    okhttp3.CertificatePinner.Builder certificatePinner = new okhttp3.CertificatePinner.Builder();
    // Both hosts share one pin. A TLS connection to either host fails unless a certificate in its
    // chain matches; other hosts are not pinned.
    certificatePinner.add("app20t.services.grocery.example", "sha1/WAvrFiL4OA0Qk+gdnRAHT5m/pTM=");
    certificatePinner.add("app20.services.grocery.example", "sha1/WAvrFiL4OA0Qk+gdnRAHT5m/pTM=");
    builder.certificatePinner(certificatePinner.build());
    // Async calls run on the injected executor. setMaxRequests(1) lets only one async call run at
    // a time across all hosts and queues the rest in the dispatcher; synchronous execute() calls
    // are not limited by it.
    final okhttp3.Dispatcher dispatcher = new okhttp3.Dispatcher(executor);
    dispatcher.setMaxRequests(1);
    builder.dispatcher(dispatcher);
    // The connect timeout comes from the timeOutInterval preference in milliseconds, defaulting to
    // 15000 when unset. Read and write timeouts are fixed at 20000 ms.
    final int timeout = preferences.getInt("timeOutInterval", 15000);
    builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
    builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
    builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
    return builder;
  }

  /**
   * Messages go to Timber under tag OkHttp at debug level. BODY logs headers and bodies of
   * requests and responses; NONE leaves the interceptor in the chain but silent.
   */
  private static void addLoggingInterceptor(
      final okhttp3.OkHttpClient.Builder httpClientBuilder,
      final AppConfig appConfig) {
    final okhttp3.logging.HttpLoggingInterceptor logInterceptor =
        new okhttp3.logging.HttpLoggingInterceptor(
            new okhttp3.logging.HttpLoggingInterceptor.Logger() {
              @Override
              public void log(String message) {
                timber.log.Timber.tag("OkHttp").d(message);
              }
            }
        );
    if (appConfig.isLoggingEnabled()) {
      logInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
    } else {
      logInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
    }
    httpClientBuilder.addInterceptor(logInterceptor);
  }

  /**
   * Builds a pool whose threads are named from the shopapp- prefix. Because the
   * LinkedBlockingQueue is unbounded, tasks queue once the 3 core threads are busy, and the pool
   * never grows toward its maximum of 5. The keep-alive therefore has no threads above core size
   * to act on.
   */
  private static class ExecutorServiceProvider implements Provider<ExecutorService> {
    @Override
    public ExecutorService get() {
      final NamedThreadFactory threadFactory =
          new NamedThreadFactory(
              "shopapp-");
      final LinkedBlockingQueue<Runnable> runnableQueue =
          new LinkedBlockingQueue<Runnable>();

      return
          new ThreadPoolExecutor(
              3,
              5,
              10L,
              TimeUnits.POOL_KEEP_ALIVE_UNIT,
              runnableQueue,
              threadFactory);
    }
  }

  public static class ForegroundHttpClient implements Provider<HttpClient> {
    private final Context app;
    private final SharedPreferences preferences;
    private final ExecutorService executor;
    private final AppConfig appConfig;
    private final BasicAuthProvider credentials;

    @Inject
    public ForegroundHttpClient(
        final Application app,
        final SharedPreferences preferences,
        @Siren.Foreground final ExecutorService executor,
        final AppConfig appConfig,
        final BasicAuthProvider credentials
    ) {
      this.app = app;
      this.preferences = preferences;
      this.executor = executor;
      this.appConfig = appConfig;
      this.credentials = credentials;
    }

    /**
     * BasicAuthInterceptor is added after the logging interceptor, so logging is outermost and
     * records each request before the auth interceptor runs. getAuthHeaders() is evaluated once,
     * when the client is built.
     */
    @Override
    public HttpClient get() {
      final okhttp3.OkHttpClient.Builder builder =
          createHttpClientBuilder(app, preferences, executor, appConfig);
      builder.addInterceptor(new BasicAuthInterceptor(credentials.getAuthHeaders()));

      return new NetworkClient(builder.build());
    }
  }

  public static class BackgroundHttpClient implements Provider<HttpClient> {
    private final Context app;
    private final SharedPreferences preferences;
    private final ExecutorService executor;
    private final AppConfig appConfig;

    @Inject
    public BackgroundHttpClient(
        final Application app,
        final SharedPreferences preferences,
        @Siren.Background final ExecutorService executor,
        final AppConfig appConfig
    ) {
      this.app = app;
      this.preferences = preferences;
      this.executor = executor;
      this.appConfig = appConfig;
    }

    @Override
    public HttpClient get() {
      final okhttp3.OkHttpClient.Builder builder =
          createHttpClientBuilder(app, preferences, executor, appConfig);

      return new NetworkClient(builder.build());
    }
  }

  public static class AppuniBasicAuthCredentialsProvider
      implements Provider<BasicAuthProvider> {
      @Inject
    public AppuniBasicAuthCredentialsProvider() {
    }

    @Override
    public BasicAuthProvider get() {
      return new AppuniBasicAuthCredentials();
    }
  }
}
