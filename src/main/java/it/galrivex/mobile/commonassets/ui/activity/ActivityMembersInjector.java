/*
 * Holds a Provider for each of seventeen dependencies of BaseSirenActivity, and offers one static
 * method per dependency that writes a given value straight into the matching field of an activity
 * instance. The constructor only stores the providers. Nothing in this class calls get() on them,
 * so obtaining the values and passing them to the static methods is left to the caller. Each
 * static method is independent of the others, so they can be called in any order, and calling one
 * again overwrites the earlier value.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import app.databinding.MutableValueStore;
import app.navigation.NavigatorContract;
import app.navigation.StartupListener;
import app.network.state.ConnectivityMonitor;
import app.navigation2.SirenTransitionHandler;
import parser.SirenParser;
import app.siren2.BindingCollector;
import spath.SpathExecutor;
import imageloader.ImageManager;

import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.NavigationRequestRepository;

import javax.inject.Provider;

/**
 * Because the class is final, its set of providers and setters is fixed here. A new activity
 * dependency needs a field, a constructor parameter and a setter added together.
 */
public final class ActivityMembersInjector {

	/**
	 * Set once by the constructor and never read here; each pairs with the static inject method of
	 * the same base name, for example imageLoaderProvider with injectImageLoader.
	 */
	public final Provider<ISirenUseCasesExecutor> sirenUseCasesExecutorProvider;
	public final Provider<ImageManager> imageLoaderProvider;
	public final Provider<MutableValueStore> fragmentsFactorySetProvider;
	public final Provider<ConnectivityMonitor> networkConnectivityListenerProvider;
	public final Provider<NavigatorContract> sirenNavigatorProvider;
	public final Provider<SirenTransitionHandler> sectionDispatcherProvider;
	public final Provider<EventBus> eventBusProvider;
	public final Provider<DialogBuilder> dialogBuilderProvider;
	public final Provider<AppBuildConfig> buildConfigProvider;
	public final Provider<ActivityConfigurationHandler> configurationHandlerProvider;
	public final Provider<SubscriptionManager> subscriptionManagerProvider;
	public final Provider<SirenFragmentManager> sirenFragmentManagerProvider;
	public final Provider<BindingCollector> bindingsCollectorProvider;
	public final Provider<SpathExecutor> spathExecuterProvider;
	public final Provider<NavigationRequestRepository> requestsRepositoryProvider;
	public final Provider<StartupListener> startupHandlerProvider;
	public final Provider<SirenParser> sirenParserProvider;

	/**
	 * Stores each argument unchanged, with no null checks. The seventeen parameter types are all
	 * distinct, so passing providers in the wrong positions fails to compile rather than wiring
	 * one dependency into another's field.
	 */
	public ActivityMembersInjector(Provider<ISirenUseCasesExecutor> sirenUseCasesExecutorProvider, Provider<ImageManager> imageLoaderProvider, Provider<MutableValueStore> fragmentsFactorySetProvider, Provider<ConnectivityMonitor> networkConnectivityListenerProvider, Provider<NavigatorContract> sirenNavigatorProvider, Provider<SirenTransitionHandler> sectionDispatcherProvider, Provider<EventBus> eventBusProvider, Provider<DialogBuilder> dialogBuilderProvider, Provider<AppBuildConfig> buildConfigProvider, Provider<ActivityConfigurationHandler> configurationHandlerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<SirenFragmentManager> sirenFragmentManagerProvider, Provider<BindingCollector> bindingsCollectorProvider, Provider<SpathExecutor> spathExecuterProvider, Provider<NavigationRequestRepository> requestsRepositoryProvider, Provider<StartupListener> startupHandlerProvider, Provider<SirenParser> sirenParserProvider) {
		this.sirenUseCasesExecutorProvider = sirenUseCasesExecutorProvider;
		this.imageLoaderProvider = imageLoaderProvider;
		this.fragmentsFactorySetProvider = fragmentsFactorySetProvider;
		this.networkConnectivityListenerProvider = networkConnectivityListenerProvider;
		this.sirenNavigatorProvider = sirenNavigatorProvider;
		this.sectionDispatcherProvider = sectionDispatcherProvider;
		this.eventBusProvider = eventBusProvider;
		this.dialogBuilderProvider = dialogBuilderProvider;
		this.buildConfigProvider = buildConfigProvider;
		this.configurationHandlerProvider = configurationHandlerProvider;
		this.subscriptionManagerProvider = subscriptionManagerProvider;
		this.sirenFragmentManagerProvider = sirenFragmentManagerProvider;
		this.bindingsCollectorProvider = bindingsCollectorProvider;
		this.spathExecuterProvider = spathExecuterProvider;
		this.requestsRepositoryProvider = requestsRepositoryProvider;
		this.startupHandlerProvider = startupHandlerProvider;
		this.sirenParserProvider = sirenParserProvider;
	}

	/**
	 * Assigns the field directly, so the activity's field must be reachable from this package; a
	 * null value is stored as-is, and a null instance throws NullPointerException.
	 */
	public static void injectSirenUseCasesExecutor(final BaseSirenActivity instance, final ISirenUseCasesExecutor sirenUseCasesExecutor) {
		instance.sirenUseCasesExecutor = sirenUseCasesExecutor;
	}

	/**
	 * The activity field is named mImageLoader, while the provider and this method use
	 * imageLoader.
	 */
	public static void injectImageLoader(final BaseSirenActivity instance, final ImageManager mImageLoader) {
		instance.mImageLoader = mImageLoader;
	}

	/**
	 * The value type here is MutableValueStore, stored in the activity's fragmentsFactorySet
	 * field.
	 */
	public static void injectFragmentsFactorySet(final BaseSirenActivity instance, final MutableValueStore fragmentsFactorySet) {
		instance.fragmentsFactorySet = fragmentsFactorySet;
	}

	public static void injectNetworkConnectivityListener(final BaseSirenActivity instance, final ConnectivityMonitor networkConnectivityListener) {
		instance.networkConnectivityListener = networkConnectivityListener;
	}

	public static void injectSirenNavigator(final BaseSirenActivity instance, final NavigatorContract sirenNavigator) {
		instance.sirenNavigator = sirenNavigator;
	}

	public static void injectSectionDispatcher(final BaseSirenActivity instance, final SirenTransitionHandler sectionDispatcher) {
		instance.sectionDispatcher = sectionDispatcher;
	}

	public static void injectEventBus(final BaseSirenActivity instance, final EventBus eventBus) {
		instance.eventBus = eventBus;
	}

	public static void injectDialogBuilder(final BaseSirenActivity instance, final DialogBuilder dialogBuilder) {
		instance.dialogBuilder = dialogBuilder;
	}

	public static void injectBuildConfig(final BaseSirenActivity instance, final AppBuildConfig buildConfig) {
		instance.buildConfig = buildConfig;
	}

	/**
	 * The ActivityConfigurationHandler class shown returns the link unchanged from resolveEntity,
	 * so its resolveHref yields the link's own href.
	 */
	public static void injectConfigurationHandler(final BaseSirenActivity instance, final ActivityConfigurationHandler configurationHandler) {
		instance.configurationHandler = configurationHandler;
	}

	/**
	 * SubscriptionManager and SirenFragmentManager are interfaces, so whichever implementation the
	 * caller passes is what the activity uses.
	 */
	public static void injectSubscriptionManager(final BaseSirenActivity instance, final SubscriptionManager subscriptionManager) {
		instance.subscriptionManager = subscriptionManager;
	}

	public static void injectSirenFragmentManager(final BaseSirenActivity instance, final SirenFragmentManager sirenFragmentManager) {
		instance.sirenFragmentManager = sirenFragmentManager;
	}

	public static void injectBindingsCollector(final BaseSirenActivity instance, final BindingCollector bindingsCollector) {
		instance.bindingsCollector = bindingsCollector;
	}

	public static void injectSpathExecuter(final BaseSirenActivity instance, final SpathExecutor spathExecuter) {
		instance.spathExecuter = spathExecuter;
	}

	public static void injectRequestsRepository(final BaseSirenActivity instance, final NavigationRequestRepository requestsRepository) {
		instance.requestsRepository = requestsRepository;
	}

	public static void injectStartupHandler(final BaseSirenActivity instance, final StartupListener startupHandler) {
		instance.startupHandler = startupHandler;
	}

	/**
	 * Last of the seventeen setters; like the others, it does nothing beyond the one field
	 * assignment.
	 */
	public static void injectSirenParser(final BaseSirenActivity instance, final SirenParser sirenParser) {
		instance.sirenParser = sirenParser;
	}
}
