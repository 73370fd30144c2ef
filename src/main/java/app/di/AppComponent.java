/*
 * Holds every application-wide binding as a provider created in the constructor. DoubleCheck
 * providers build their object on the first get and return it afterwards, so each binding is a
 * singleton and construction cascades lazily through the providers it reads. MyApplication
 * receives four of these bindings through injectMyApplication. For Hilt's managers it hands out
 * builders of RetainedComponent, which in turn build an ActivityComponentImpl per activity
 * instance. Those components read these same providers through their app field, so activity
 * bindings belong to one activity while these stay shared.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.DataStore;
import app.databinding.MutableValueStore;
import app.databinding.ValueStore;
import app.navigation.ActivityTransition;
import app.navigation.ForegroundNavigator;
import app.navigation.FragmentTransition;
import app.navigation.NavigationResolver;
import app.navigation.NavigatorContract;
import app.navigation2.SirenTransitionHandler;
import app.navigation2.TransitionRegistry;
import app.network.state.ConnectivityMonitor;
import app.res.CredentialsStore;
import app.res.SecurePreferences;
import app.session.SessionStore;
import app.shoppinglist.CategoryDictionary;
import app.shoppinglist.CategoryDictionaryPersister;
import app.shoppinglist.CopiesDictionary;
import app.shoppinglist.PropertyDictionaryPersister;
import app.siren.SettingsStore;
import app.siren.SirenCacheWriter;
import app.siren.SirenEntityProcessor;
import app.siren.SirenStoreWriter;
import app.siren.UrlResolver;
import app.siren.actions.ExtendedActionFactory;
import app.siren2.StyleProvider;
import app.siren2.StyleResolver;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import auth.QueueManager;
import auth.Token2FaHandler;
import cache.SirenCache;
import app.flags.FragmentGetContextFlag;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.DoubleCheck;
import imageloader.ImageManager;
import it.galrivex.mobile.MyApplication;
import it.galrivex.mobile.commonassets.SingleThreadExecutorService;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.NavigationRequestRepository;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.notification.MarketingCloudService;
import it.galrivex.mobile.notification.ModuleFactory;
import network.NetworkClient;
import okhttp3.OkHttpClient;
import parser.SirenParser;
import spath.SpathExecutor;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * The application component, written by hand as the plain class that the modules (AppModule,
 * AppModule2) and their factories describe: one instance of each binding for the whole
 * application, built on first use. It injects MyApplication and builds the retained and activity
 * components that Hilt's managers ask for.
 */
public final class AppComponent implements GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFlag.FlagsProvider {

    /**
     * Public so the activity components can pass it to the view model factory and open the
     * shopping list database with it.
     */
    public final Application application;
    /**
     * Not memoized, since it only returns the application.
     */
    public final Provider<Context> context;
    /**
     * Read by the build config, the credential manager, the marketing cloud service, the action
     * factory and several factories, all through this one instance.
     */
    public final Provider<SecurePreferences> securePreferences;
    public final Provider<AppBuildConfig> appBuildConfig;
    public final Provider<SharedPreferences> sharedPreferences;
    public final Provider<CredentialManager> credentialManager;
    public final Provider<MarketingCloudService> marketingCloud;
    public final Provider<CredentialsStore> credentialsStore;
    public final Provider<Token2FaHandler> twoFactorTokenManager;
    public final Provider<QueueManager> queueManager;
    public final Provider<ModuleFactory> moduleFactory;
    public final Provider<SettingsStore> settingsStore;
    public final Provider<SirenParser> sirenParser;
    public final Provider<SirenCache> sirenCache;
    public final Provider<OkHttpClient> okHttpClient;
    public final Provider<NetworkClient> networkClient;
    public final Provider<ExecutorService> executorService;
    public final Provider<SingleThreadExecutorService> callExecutor;
    public final Provider<UrlResolver> urlResolver;
    public final Provider<StyleResolver> styleResolver;
    public final Provider<StyleProvider> styleProvider;
    public final Provider<SirenCacheWriter> constantsInterceptor;
    public final Provider<SirenStoreWriter> dictionariesInterceptor;
    public final Provider<CopiesDictionary> shoppingListDictionary;
    public final Provider<PropertyDictionaryPersister> shoppingListDictionaryInterceptor;
    public final Provider<CategoryDictionary> shoppingListCategories;
    public final Provider<CategoryDictionaryPersister> shoppingListCategoriesInterceptor;
    public final Provider<SirenEntityProcessor> rootInterceptor;
    public final Provider<ConnectivityMonitor> connectivityMonitor;
    public final Provider<TransitionRegistry> transitionRegistry;
    public final Provider<ISirenUseCasesExecutor> sirenUseCasesExecutor;
    public final Provider<NavigationResolver> navigationResolver;
    public final Provider<ActivityTransition> activityTransition;
    public final Provider<SirenTransitionHandler> sirenTransitionHandler;
    public final Provider<NavigatorContract.OfflineResolver> offlineResolver;
    public final Provider<NavigatorContract> navigator;
    public final Provider<NavigationRequestRepository> requestsRepository;
    public final Provider<EventBus> eventBus;
    public final Provider<DialogBuilder> dialogBuilder;
    public final Provider<ImageManager> imageManager;
    public final Provider<MutableValueStore> screens;
    public final Provider<ValueStore> widgets;
    public final Provider<SpathExecutor> spathExecutor;
    public final Provider<FragmentTransition> fragmentTransition;
    public final Provider<ExtendedActionFactory> actionFactory;
    public final Provider<SessionStore> filters;
    public final Provider<NotificationBuilder> notificationBuilder;
    public final Provider<DataStore> dataStore;

    /**
     * Java rejects reading a final field before its assignment, so every provider must be assigned
     * after all those its lambda or factory names; moving a line above one of its dependencies
     * stops compilation.
     */
    public AppComponent(Application application) {
        this.application = application;
        context = () -> application;
        securePreferences = DoubleCheck.provider(() -> AppModule2.INSTANCE.provideSharedPreferencesManager(application));
        // Made from the application and the secure preferences, so the first get of the build
        // config, or of anything that reads it, also builds the preferences.
        appBuildConfig = DoubleCheck.provider(() -> AppModule2.INSTANCE.provideAppBuildConfig(application, securePreferences.get()));
        // This and the other …Factory classes are given the providers themselves rather than built
        // objects.
        sharedPreferences = DoubleCheck.provider(new SharedPreferencesFactory(context, appBuildConfig));
        credentialManager = DoubleCheck.provider(new CredentialManagerFactory(securePreferences));
        // Needs the credential manager and the preferences; injectMyApplication is one place that
        // forces it to be built.
        marketingCloud = DoubleCheck.provider(() -> AppModule2.INSTANCE.provideNotificationManager(application, credentialManager.get(), securePreferences.get()));
        credentialsStore = DoubleCheck.provider(new PreferencesManagerFactory());
        twoFactorTokenManager = DoubleCheck.provider(() -> AppModule.INSTANCE.provideTokenAuthenticator(securePreferences.get()));
        queueManager = DoubleCheck.provider(new NotificationChannelFactory(securePreferences));
        moduleFactory = DoubleCheck.provider(() -> new ModuleFactory(application));
        // The settings store factory takes eight providers, among them the two-factor token
        // manager, the queue manager and the marketing cloud service.
        settingsStore = DoubleCheck.provider(new NotificationHandlerFactory(context, securePreferences, credentialManager, appBuildConfig,
                moduleFactory, twoFactorTokenManager, queueManager, marketingCloud));
        sirenParser = DoubleCheck.provider(() -> AppModule.INSTANCE.provideSirenParser());
        // Shared by the style, dictionary and interceptor bindings, the use-case executor and the
        // image manager, so all of them read one cache.
        sirenCache = DoubleCheck.provider(new NetworkClientFactory(context, appBuildConfig, sirenParser));
        // One OkHttpClient, reused by networkClient, the image manager and every shopping list
        // repository that the activity components build.
        okHttpClient = DoubleCheck.provider(new AppStateFactory(context, appBuildConfig, credentialsStore, securePreferences, settingsStore));
        networkClient = DoubleCheck.provider(() -> AppModule.INSTANCE.provideNetworkClient(okHttpClient.get()));
        // There are two executors: this one goes to the image manager, and callExecutor goes to
        // the use-case executor.
        executorService = DoubleCheck.provider(new ExecutorServiceFactory());
        callExecutor = DoubleCheck.provider(() -> AppModule.INSTANCE.provideCallExecutor());
        urlResolver = DoubleCheck.provider(new SessionStoreFactory(appBuildConfig));
        styleResolver = DoubleCheck.provider(() -> AppModule.INSTANCE.provideStyleSheetFromResources(application, sirenCache.get()));
        styleProvider = DoubleCheck.provider(new SirenApiFactory(sirenCache));
        // These two take a style binding, the cache and the parser; the shopping list interceptors
        // follow the same pattern, and the root interceptor adds the context.
        constantsInterceptor = DoubleCheck.provider(new SirenRepositoryFactory(styleResolver, sirenCache, sirenParser));
        dictionariesInterceptor = DoubleCheck.provider(new SirenUseCaseFactory(styleProvider, sirenCache, sirenParser));
        // The same dictionary instance goes to its interceptor below and to the shopping list view
        // model factories.
        shoppingListDictionary = DoubleCheck.provider(() -> AppModule.INSTANCE.provideShoppingListDictionary(sirenCache.get()));
        shoppingListDictionaryInterceptor = DoubleCheck.provider(() -> AppModule.INSTANCE.provideShoppingListDictionaryInterceptor(
                shoppingListDictionary.get(), sirenCache.get(), sirenParser.get()));
        // The same categories instance goes to its interceptor below and to both shopping list
        // view model factories.
        shoppingListCategories = DoubleCheck.provider(() -> AppModule.INSTANCE.provideShoppingListCategories(sirenCache.get()));
        shoppingListCategoriesInterceptor = DoubleCheck.provider(() -> AppModule.INSTANCE.provideShoppingListCategoriesInterceptor(
                shoppingListCategories.get(), sirenCache.get(), sirenParser.get()));
        rootInterceptor = DoubleCheck.provider(new SirenCacheFactory(context, styleResolver, styleProvider, sirenCache, sirenParser));
        connectivityMonitor = DoubleCheck.provider(new ResourceProviderFactory());
        transitionRegistry = DoubleCheck.provider(new SectionRegistryFactory());
        // Its first get calls get on fourteen providers and builds any that are not built yet, so
        // the first use of the executor can construct most of this graph.
        sirenUseCasesExecutor = DoubleCheck.provider(() -> AppModule.INSTANCE.provideSirenUseCasesExecutor(sirenCache.get(),
                networkClient.get(), sirenParser.get(), settingsStore.get(), transitionRegistry.get(), callExecutor.get(),
                urlResolver.get(), appBuildConfig.get(), constantsInterceptor.get(), dictionariesInterceptor.get(),
                shoppingListCategoriesInterceptor.get(), shoppingListDictionaryInterceptor.get(), rootInterceptor.get(),
                connectivityMonitor.get()));
        navigationResolver = DoubleCheck.provider(() -> AppModule.INSTANCE.provideMetadataCalculator());
        activityTransition = DoubleCheck.provider(() -> AppModule.INSTANCE.provideTransitionAnimator());
        // A memoized handler, shared by the navigator and by both fields of the activity that take
        // a section dispatcher.
        sirenTransitionHandler = DoubleCheck.provider(new SectionDispatcherFactory(transitionRegistry, navigationResolver, activityTransition));
        offlineResolver = DoubleCheck.provider(new NavigationBuilderFactory());
        // Built from the transition handler, the offline resolver and the use-case executor;
        // foregroundNavigator casts this same instance.
        navigator = DoubleCheck.provider(() -> AppModule.INSTANCE.provideSirenNavigator(sirenTransitionHandler.get(),
                offlineResolver.get(), sirenUseCasesExecutor.get()));
        // Built by factories that take no providers from this component.
        requestsRepository = DoubleCheck.provider(new LoggerFactory());
        eventBus = DoubleCheck.provider(new BuildConfigFactory());
        dialogBuilder = DoubleCheck.provider(new UtilProviderFactory());
        // Shares the URL resolver, the executor, the cache and the HTTP client with the rest of
        // the application.
        imageManager = DoubleCheck.provider(new ServiceFactory(context, urlResolver, executorService, sirenCache, okHttpClient));
        screens = DoubleCheck.provider(new SirenContextFactory());
        widgets = DoubleCheck.provider(new SirenDataBindingContextFactory());
        spathExecutor = DoubleCheck.provider(() -> AppModule.INSTANCE.provideEntityFilter());
        fragmentTransition = DoubleCheck.provider(new NavigationFactory());
        actionFactory = DoubleCheck.provider(() -> AppModule2.INSTANCE.provideRequestHandler(securePreferences.get()));
        filters = DoubleCheck.provider(() -> AppModule2.INSTANCE.provideFiltersManager());
        notificationBuilder = DoubleCheck.provider(() -> AppModule2.INSTANCE.provideNotificationBuilder(application));
        dataStore = DoubleCheck.provider(new UpdateCheckerFactory());
    }

    /** The navigator as the activity holds it: the foreground navigator that provideSirenNavigator builds. */
    public ForegroundNavigator foregroundNavigator() {
        // The cast throws ClassCastException if the navigator built is not a ForegroundNavigator;
        // each call returns the one memoized navigator.
        return (ForegroundNavigator) navigator.get();
    }

    /** No module binds @DisableFragmentGetContextFix, so the flag reads true, Hilt's default: the fix stays off, and the Hilt fragments' getContext keeps the wrapper after detach. */
    @Override
    public java.util.Set<Boolean> getFlags() {
        return java.util.Collections.emptySet();
    }

    /**
     * Each get here builds its binding on first use, so injecting the application constructs the
     * preferences, build config, credential manager and marketing cloud chains. Afterwards these
     * fields hold the same instances that every other binding gets.
     */
    public void injectMyApplication(MyApplication instance) {
        instance.sharedPreferences = sharedPreferences.get();
        instance.encryptedSharedPreferencesManager = securePreferences.get();
        instance.appBuildConfig = appBuildConfig.get();
        instance.marketingCloud = marketingCloud.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a builder that makes a new RetainedComponent; nothing carries over
        // from one to the next.
        return () -> new RetainedComponent();
    }

    /** Lives as long as an activity across its recreations; builds each activity instance's component. */
    public final class RetainedComponent implements GeneratedComponent, ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        /**
         * One lifecycle per retained component, created with it and returned on every call.
         */
        private final ActivityRetainedLifecycle lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                // Set by activity(), which must come before build(); building without it gives the
                // activity component a null activity.
                private android.app.Activity activity;

                @Override
                public ActivityComponentBuilder activity(android.app.Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public dagger.hilt.android.components.ActivityComponent build() {
                    // Passing AppComponent.this means every activity component, including one for
                    // a recreated activity, reads the same application singletons while getting
                    // fresh activity bindings.
                    return new ActivityComponentImpl(AppComponent.this, activity);
                }
            };
        }
    }
}
