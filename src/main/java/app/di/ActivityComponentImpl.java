/*
 * Wires the bindings of one activity and injects them into a GalrivexActivity. The constructor
 * only creates providers; most are DoubleCheck providers, which build their object on the first
 * get and return that same object afterwards, so each binding exists once per component and every
 * dependant here shares it. injectMembers then pulls this activity's bindings and the application
 * component's singletons into the activity's fields. Hilt also asks this component for fragment
 * components and for a view model factory, whose map builds the shopping list's product list and
 * sort view models, with their repository, on demand.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.component.BrowserActionLinkUpdatableComponent;
import app.core.DeepLinkHandler;
import app.core.ReviewRequester;
import app.core.SirenLinkBinder;
import app.core2.DefaultInterceptor;
import app.databinding.BindingHost;
import app.injection.ActivityInjector;
import app.products.data.OfflineSyncManager;
import app.products.data.RealmProductRepository;
import app.scanner.ShoppingListProductListNameProvider;
import app.scanner.ShoppingListProductListViewModelFactory;
import app.scanner.ShoppingListProductSortNameProvider;
import app.scanner.ShoppingListProductSortViewModelFactory;
import app.shoppinglist.repository.ShoppingListRepository;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import shoppinglist.endpoints.ShoppingListHttpShooter;
import app.injection.GalrivexActivityMembersInjector;
import app.modal.ModalDialog;
import app.navigation.DefaultActivityTransition;
import app.navigation.StartupListener;
import app.session.EventTracker;
import app.siren2.BindingCollector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.internal.DoubleCheck;
import it.galrivex.mobile.activity.GalrivexActivity;
import it.galrivex.mobile.commonassets.ui.activity.ActivityConfigurationHandler;
import it.galrivex.mobile.commonassets.ui.activity.ActivityMembersInjector;
import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;
import it.galrivex.mobile.commonassets.ui.activity.SubscriptionManager;
import it.galrivex.mobile.notification.PushNotificationHandler;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The component of one activity, written by hand as the plain class that SirenModule and the
 * activity's members injectors describe: the bindings that need the activity as their context, one
 * of each per activity, beside the application's.
 */
public final class ActivityComponentImpl implements GeneratedComponent, ActivityComponent, ActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /**
     * The source of the application-wide singletons: every app.x.get() returns the one instance
     * shared by all activities.
     */
    public final AppComponent app;
    public final Activity activity;
    /**
     * Not memoized because it only returns the activity, so bindings given this context get the
     * activity rather than the application.
     */
    public final Provider<Context> context;
    public final Provider<BindingCollector> bindingCollector;
    public final Provider<EventTracker> eventTracker;
    public final Provider<BrowserActionLinkUpdatableComponent> browserActionLinkComponent;
    public final Provider<DeepLinkHandler> deepLinkHandler;
    public final Provider<SirenLinkBinder> sirenLinkBinder;
    public final Provider<PushNotificationHandler> pushNotificationHandler;
    public final Provider<ReviewRequester> reviewRequester;
    public final Provider<BindingHost> bindingHost;
    public final Provider<SirenFragmentManager> sirenFragmentManager;
    public final Provider<StartupListener> startupListener;
    public final Provider<ActivityConfigurationHandler> configurationHandler;
    public final Provider<SubscriptionManager> subscriptionManager;
    public final Provider<DefaultInterceptor> embeddedSirenInterceptor;
    public final Provider<ModalDialog> modalDialog;

    /**
     * Java rejects reading a final field before it is assigned, so each provider is assigned
     * before any later lambda or factory that uses it; moving a line above one of its dependencies
     * stops compilation.
     */
    public ActivityComponentImpl(AppComponent app, Activity activity) {
        this.app = app;
        this.activity = activity;
        context = () -> activity;
        bindingCollector = DoubleCheck.provider(new ApiClientFactory(context));
        // Memoized, so the browser action link component, the push notification handler and the
        // activity's dialog helper field all receive the same EventTracker.
        eventTracker = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideAppDialogHelper(activity));
        browserActionLinkComponent = DoubleCheck.provider(new ModalComponentFactory(context, eventTracker));
        // The activity's DeepLinkHandler comes from provideSecureStorage, and its ReviewRequester
        // further down comes from provideSecureSettings; the field types, not the method names,
        // say what the activity gets.
        deepLinkHandler = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideSecureStorage(activity, app.securePreferences.get()));
        sirenLinkBinder = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideActivityHelper(activity));
        // Combines six application singletons with this activity's EventTracker; its first get
        // builds any of them that are not built yet.
        pushNotificationHandler = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideNotificationHandler(activity,
                app.dialogBuilder.get(), app.notificationBuilder.get(), app.securePreferences.get(), app.dataStore.get(),
                app.appBuildConfig.get(), eventTracker.get()));
        reviewRequester = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideSecureSettings(activity, app.securePreferences.get()));
        bindingHost = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideSirenRenderer(activity, app.spathExecutor.get(),
                app.imageManager.get(), app.styleResolver.get(), app.styleProvider.get(), app.widgets.get(),
                app.actionFactory.get(), app.filters.get(), app.securePreferences.get()));
        // Builds a new DefaultActivityTransition for this activity instead of using the
        // application's activityTransition binding.
        sirenFragmentManager = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideActivityAnimator(activity,
                new DefaultActivityTransition(), app.fragmentTransition.get()));
        startupListener = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideSirenNavigator(activity,
                app.appBuildConfig.get(), app.navigator.get()));
        // Memoized, so the SubscriptionManager built from it and the activity's
        // configurationHandler field share one handler.
        configurationHandler = DoubleCheck.provider(ActivityConfigurationHandler::new);
        subscriptionManager = DoubleCheck.provider(() -> SirenModule.INSTANCE.provideConfigurationManager(activity, configurationHandler.get()));
        embeddedSirenInterceptor = DoubleCheck.provider(() -> new DefaultInterceptor(activity));
        // Shares this activity's SirenFragmentManager with the field that the base injector sets.
        modalDialog = DoubleCheck.provider(() -> new ModalDialog(activity, app.eventBus.get(), sirenFragmentManager.get()));
    }

    /**
     * The base ActivityMembersInjector calls come first, then GalrivexActivity's own. Some
     * bindings reach the activity through both injectors, each time as the same object. Because
     * the providers are memoized, calling this twice injects the same instances again.
     */
    @Override
    public void injectMembers(GalrivexActivity instance) {
        ActivityMembersInjector.injectSirenUseCasesExecutor(instance, app.sirenUseCasesExecutor.get());
        ActivityMembersInjector.injectImageLoader(instance, app.imageManager.get());
        ActivityMembersInjector.injectFragmentsFactorySet(instance, app.screens.get());
        ActivityMembersInjector.injectNetworkConnectivityListener(instance, app.connectivityMonitor.get());
        ActivityMembersInjector.injectSirenNavigator(instance, app.navigator.get());
        ActivityMembersInjector.injectSectionDispatcher(instance, app.sirenTransitionHandler.get());
        ActivityMembersInjector.injectEventBus(instance, app.eventBus.get());
        ActivityMembersInjector.injectDialogBuilder(instance, app.dialogBuilder.get());
        ActivityMembersInjector.injectBuildConfig(instance, app.appBuildConfig.get());
        ActivityMembersInjector.injectConfigurationHandler(instance, configurationHandler.get());
        ActivityMembersInjector.injectSubscriptionManager(instance, subscriptionManager.get());
        ActivityMembersInjector.injectSirenFragmentManager(instance, sirenFragmentManager.get());
        ActivityMembersInjector.injectBindingsCollector(instance, bindingCollector.get());
        ActivityMembersInjector.injectSpathExecuter(instance, app.spathExecutor.get());
        ActivityMembersInjector.injectRequestsRepository(instance, app.requestsRepository.get());
        ActivityMembersInjector.injectStartupHandler(instance, startupListener.get());
        ActivityMembersInjector.injectSirenParser(instance, app.sirenParser.get());
        GalrivexActivityMembersInjector.injectModalCustomUpdatableComponent(instance, modalDialog.get());
        GalrivexActivityMembersInjector.injectGalrivexEmbeddedSirenInterceptor(instance, embeddedSirenInterceptor.get());
        GalrivexActivityMembersInjector.injectSirenDataBindingContext(instance, bindingHost.get());
        GalrivexActivityMembersInjector.injectBrowserActionLinkUpdatableComponent(instance, browserActionLinkComponent.get());
        // The application's navigator singleton, cast to ForegroundNavigator by the application
        // component; it is the same object that injectSirenNavigator set.
        GalrivexActivityMembersInjector.injectNavigator(instance, app.foregroundNavigator());
        GalrivexActivityMembersInjector.injectSectionDispatcher(instance, app.sirenTransitionHandler.get());
        GalrivexActivityMembersInjector.injectEncryptedSharedPreferencesManager(instance, app.securePreferences.get());
        GalrivexActivityMembersInjector.injectNeedToUpdateUpdateHandler(instance, sirenLinkBinder.get());
        GalrivexActivityMembersInjector.injectRequestReviewHandler(instance, reviewRequester.get());
        GalrivexActivityMembersInjector.injectDialogHelper(instance, eventTracker.get());
        GalrivexActivityMembersInjector.injectAppBuildConfig(instance, app.appBuildConfig.get());
        GalrivexActivityMembersInjector.injectPushNotificationUpdatableComponent(instance, pushNotificationHandler.get());
        GalrivexActivityMembersInjector.injectCredentialManager(instance, app.credentialManager.get());
        GalrivexActivityMembersInjector.injectBuildConfig(instance, app.appBuildConfig.get());
        GalrivexActivityMembersInjector.injectDeepLinkOperation(instance, deepLinkHandler.get());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Returns a new builder on each call; it holds this component so that fragment components
        // can reach the activity's bindings.
        return new FragmentComponentImpl.Builder(this);
    }

    /** The view models built through Hilt's map (ViewModelEntries); any other keeps the default factory. */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The set lists the keys Hilt looks up in ViewModelEntries' map, so it must name the same
        // classes as that map; both sides take them from the same resolveClassName calls.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(app.application,
                Set.of(ShoppingListProductListNameProvider.resolveClassName(), ShoppingListProductSortNameProvider.resolveClassName()),
                new ViewModelComponentBuilder() {
                    @Override
                    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                        // The handle is dropped, so view models built from the map receive no
                        // SavedStateHandle from it.
                        return this;
                    }

                    @Override
                    public ViewModelComponent build() {
                        // Each build makes a new entries object over this activity's component.
                        return new ViewModelEntries(ActivityComponentImpl.this);
                    }
                });
    }

    /**
     * Hilt's view model component here only exposes the map, and it reaches every dependency
     * through the activity component's app field.
     */
    static final class ViewModelEntries implements GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final ActivityComponentImpl component;

        ViewModelEntries(ActivityComponentImpl component) {
            this.component = component;
        }

        /** The shopping list's product list and its sort: their repository sends to the backend, or queues offline. */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            AppComponent app = component.app;
            // Not memoized: each get builds a new OfflineSyncManager over the application's
            // preferences.
            Provider<OfflineSyncManager> offlineSyncManager = () -> new OfflineSyncManager(app.securePreferences.get());
            // Each get builds a fresh repository with its own Json, its own local database and its
            // own HTTP client wrapper. The base URL is read from the build config at that moment,
            // so a baseUrl setting stored later reaches only repositories built afterwards.
            Provider<ShoppingListRepository> repository = () -> {
                // With ignoreUnknownKeys, decoding skips fields that the models lack instead of
                // failing; the same Json serves both the HTTP client and the repository.
                Json json = JsonKt.Json(Json.Default, builder -> { builder.setIgnoreUnknownKeys(true); return kotlin.Unit.INSTANCE; });
                RealmProductRepository db = new RealmProductRepository();
                // The database is opened under the name "shopping-list" before the repository
                // receives it.
                db.open(app.application, "shopping-list");
                return new ShoppingListRepository(new ShoppingListHttpShooter(app.okHttpClient.get(), app.appBuildConfig.get().getBaseUrl(), json),
                        db, app.connectivityMonitor.get(), offlineSyncManager.get(), json);
            };
            // Both factories receive the same repository and offlineSyncManager providers, but
            // those providers are not memoized, so each get yields new instances. The raw Provider
            // casts let the typed factories sit in a map of Provider<ViewModel>.
            return Map.of(ShoppingListProductListNameProvider.resolveClassName(), (Provider) new ShoppingListProductListViewModelFactory(
                    () -> app.application, app.securePreferences, app.shoppingListCategories, app.shoppingListDictionary, app.connectivityMonitor,
                    repository, app.shoppingListDictionary, app.navigator, offlineSyncManager, app.connectivityMonitor),
                    ShoppingListProductSortNameProvider.resolveClassName(), (Provider) new ShoppingListProductSortViewModelFactory(
                    () -> app.application, app.securePreferences, app.shoppingListCategories, app.shoppingListDictionary,
                    repository, app.shoppingListDictionary, app.navigator, offlineSyncManager, app.connectivityMonitor));
        }
    }
}
