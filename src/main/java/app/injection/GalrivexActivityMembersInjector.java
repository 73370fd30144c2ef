/*
 * The constructor stores every dependency Provider without calling get(), so creating this object
 * builds nothing. Each static setter assigns one activity field and returns nothing. The setters
 * need no injector instance, touch only the activity passed in and can run in any order. Calling
 * one twice keeps the last value.
 */
package app.injection;

import it.galrivex.mobile.commonassets.security.CredentialManager;
import app.component.BrowserActionLinkUpdatableComponent;
import app.core.DeepLinkHandler;
import app.core.ReviewRequester;
import app.core.SirenLinkBinder;
import app.core2.DefaultInterceptor;
import app.databinding.BindingHost;
import app.databinding.MutableValueStore;
import app.modal.ModalDialog;
import app.navigation.ForegroundNavigator;
import app.navigation.NavigatorContract;
import app.navigation.StartupListener;
import app.navigation2.SirenTransitionHandler;
import app.network.state.ConnectivityMonitor;
import parser.SirenParser;
import app.res.SecurePreferences;
import app.session.EventTracker;
import spath.SpathExecutor;
import app.siren2.BindingCollector;
import imageloader.ImageManager;
import it.galrivex.mobile.activity.GalrivexActivity;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.ActivityConfigurationHandler;
import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;
import it.galrivex.mobile.commonassets.ui.activity.SubscriptionManager;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.NavigationRequestRepository;
import it.galrivex.mobile.notification.PushNotificationHandler;

import javax.inject.Provider;

/**
 * Holds one Provider per dependency of GalrivexActivity, plus static setters that write a value
 * straight into the matching activity field. The setters do no null check, so a null argument
 * leaves that field null.
 */
public final class GalrivexActivityMembersInjector {
  public final Provider<ActivityConfigurationHandler> activityLifecycleHandlerProvider;

  /**
   * Three fields share Provider<AppBuildConfig>, and the compiler cannot tell them apart. Each is
   * kept correct only by being assigned from its own constructor parameter, which the constructor
   * does by position.
   */
  public final Provider<AppBuildConfig> appBuildConfigProvider;

  /**
   * Set from the parameter named buildConfigProvider2, the second-to-last constructor argument.
   */
  public final Provider<AppBuildConfig> buildConfig2Provider;

  /**
   * Set from the ninth constructor parameter, buildConfigProvider.
   */
  public final Provider<AppBuildConfig> buildConfigProvider;

  /**
   * Yields a BindingCollector, the type that ApiClientFactory supplies from SirenModule.
   */
  public final Provider<BindingCollector> apiClientProvider;

  public final Provider<BindingHost> sirenBindingContextProvider;

  /**
   * Holds the type that ModalComponentFactory supplies.
   */
  public final Provider<BrowserActionLinkUpdatableComponent> browserActionLinkComponentProvider;

  /**
   * Yields a ConnectivityMonitor, the type that ResourceProviderFactory supplies.
   */
  public final Provider<ConnectivityMonitor> tokenStoreProvider;

  /**
   * Holds the type that CredentialManagerFactory supplies.
   */
  public final Provider<CredentialManager> credentialManagerProvider;

  public final Provider<DefaultInterceptor> sirenInterceptorProvider;

  public final Provider<DeepLinkHandler> deepLinkOperationProvider;

  /**
   * Yields a DialogBuilder, the type that UtilProviderFactory supplies.
   */
  public final Provider<DialogBuilder> stringUtilProvider;

  /**
   * Yields an EventBus, the type that BuildConfigFactory supplies.
   */
  public final Provider<EventBus> networkUtilProvider;

  public final Provider<EventTracker> dialogHelperProvider;

  public final Provider<ForegroundNavigator> navigatorProvider;

  public final Provider<ISirenUseCasesExecutor> sirenUseCasesExecutorProvider;

  /**
   * Yields an ImageManager, the type that ServiceFactory supplies.
   */
  public final Provider<ImageManager> responseMapperProvider;

  public final Provider<ModalDialog> modalComponentProvider;

  /**
   * Yields a MutableValueStore, the type that SirenContextFactory supplies.
   */
  public final Provider<MutableValueStore> sirenDataProviderProvider;

  /**
   * Yields a NavigationRequestRepository, the type that LoggerFactory supplies.
   */
  public final Provider<NavigationRequestRepository> preferencesUtilProvider;

  public final Provider<NavigatorContract> navigationControllerProvider;

  public final Provider<PushNotificationHandler> pushNotificationComponentProvider;

  public final Provider<ReviewRequester> reviewHandlerProvider;

  public final Provider<SecurePreferences> encryptedPreferencesProvider;

  public final Provider<SpathExecutor> cacheManagerProvider;

  public final Provider<SirenFragmentManager> activityResultHandlerProvider;

  public final Provider<SirenLinkBinder> updateHandlerProvider;

  public final Provider<SirenParser> threadExecutorProvider;

  /**
   * This field and sectionRouterProvider both hold Provider<SirenTransitionHandler>, the type that
   * SectionDispatcherFactory supplies. This one comes from the sixth constructor parameter.
   */
  public final Provider<SirenTransitionHandler> sectionDispatcherProvider;

  /**
   * Comes from the twenty-third constructor parameter. Its type matches
   * sectionDispatcherProvider's, so a swap there compiles unnoticed.
   */
  public final Provider<SirenTransitionHandler> sectionRouterProvider;

  public final Provider<StartupListener> navigationRouterProvider;

  public final Provider<SubscriptionManager> activityHelperProvider;

  /**
   * Stores the 32 providers without calling get(), so building the injector constructs no
   * dependency. Parameters are positional, and five of them share two types: three are
   * AppBuildConfig and two are SirenTransitionHandler. Swapping any two of the same type still
   * compiles and silently wires the wrong source.
   */
  public GalrivexActivityMembersInjector(
      Provider<ISirenUseCasesExecutor> sirenUseCasesExecutorProvider,
      Provider<ImageManager> responseMapperProvider,
      Provider<MutableValueStore> sirenDataProviderProvider,
      Provider<ConnectivityMonitor> tokenStoreProvider,
      Provider<NavigatorContract> navigationControllerProvider,
      Provider<SirenTransitionHandler> sectionDispatcherProvider,
      Provider<EventBus> networkUtilProvider, Provider<DialogBuilder> stringUtilProvider,
      Provider<AppBuildConfig> buildConfigProvider,
      Provider<ActivityConfigurationHandler> activityLifecycleHandlerProvider,
      Provider<SubscriptionManager> activityHelperProvider,
      Provider<SirenFragmentManager> activityResultHandlerProvider,
      Provider<BindingCollector> apiClientProvider,
      Provider<SpathExecutor> cacheManagerProvider,
      Provider<NavigationRequestRepository> preferencesUtilProvider,
      Provider<StartupListener> navigationRouterProvider,
      Provider<SirenParser> threadExecutorProvider,
      Provider<ModalDialog> modalComponentProvider,
      Provider<DefaultInterceptor> sirenInterceptorProvider,
      Provider<BindingHost> sirenBindingContextProvider,
      Provider<BrowserActionLinkUpdatableComponent> browserActionLinkComponentProvider,
      Provider<ForegroundNavigator> navigatorProvider,
      Provider<SirenTransitionHandler> sectionRouterProvider,
      Provider<SecurePreferences> encryptedPreferencesProvider,
      Provider<SirenLinkBinder> updateHandlerProvider,
      Provider<ReviewRequester> reviewHandlerProvider, Provider<EventTracker> dialogHelperProvider,
      Provider<AppBuildConfig> appBuildConfigProvider,
      Provider<PushNotificationHandler> pushNotificationComponentProvider,
      Provider<CredentialManager> credentialManagerProvider,
      Provider<AppBuildConfig> buildConfigProvider2,
      Provider<DeepLinkHandler> deepLinkOperationProvider) {
    this.sirenUseCasesExecutorProvider = sirenUseCasesExecutorProvider;
    this.responseMapperProvider = responseMapperProvider;
    this.sirenDataProviderProvider = sirenDataProviderProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.sectionDispatcherProvider = sectionDispatcherProvider;
    this.networkUtilProvider = networkUtilProvider;
    this.stringUtilProvider = stringUtilProvider;
    this.buildConfigProvider = buildConfigProvider;
    this.activityLifecycleHandlerProvider = activityLifecycleHandlerProvider;
    this.activityHelperProvider = activityHelperProvider;
    this.activityResultHandlerProvider = activityResultHandlerProvider;
    this.apiClientProvider = apiClientProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
    this.navigationRouterProvider = navigationRouterProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.modalComponentProvider = modalComponentProvider;
    this.sirenInterceptorProvider = sirenInterceptorProvider;
    this.sirenBindingContextProvider = sirenBindingContextProvider;
    this.browserActionLinkComponentProvider = browserActionLinkComponentProvider;
    this.navigatorProvider = navigatorProvider;
    this.sectionRouterProvider = sectionRouterProvider;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
    this.updateHandlerProvider = updateHandlerProvider;
    this.reviewHandlerProvider = reviewHandlerProvider;
    this.dialogHelperProvider = dialogHelperProvider;
    this.appBuildConfigProvider = appBuildConfigProvider;
    this.pushNotificationComponentProvider = pushNotificationComponentProvider;
    this.credentialManagerProvider = credentialManagerProvider;
    // This is the only assignment whose field name differs from its parameter name:
    // buildConfigProvider2 goes into buildConfig2Provider.
    this.buildConfig2Provider = buildConfigProvider2;
    this.deepLinkOperationProvider = deepLinkOperationProvider;
  }

  /**
   * A null instance throws NullPointerException on the field write. The buildConfig field set by
   * injectBuildConfig has the same type, so choosing the wrong setter still compiles and leaves
   * the intended field untouched.
   */
  public static void injectAppBuildConfig(GalrivexActivity instance,
      AppBuildConfig appBuildConfig) {
    instance.appBuildConfig = appBuildConfig;
  }

  /**
   * Stores the reference as given. The type matches browserActionLinkComponentProvider, not
   * modalComponentProvider.
   */
  public static void injectBrowserActionLinkUpdatableComponent(GalrivexActivity instance,
      BrowserActionLinkUpdatableComponent browserActionLinkUpdatableComponent) {
    instance.browserActionLinkUpdatableComponent = browserActionLinkUpdatableComponent;
  }

  /**
   * Writes buildConfig, a field separate from appBuildConfig although both hold AppBuildConfig.
   */
  public static void injectBuildConfig(GalrivexActivity instance, AppBuildConfig buildConfig) {
    instance.buildConfig = buildConfig;
  }

  /**
   * Stores the CredentialManager reference as given; its type matches credentialManagerProvider.
   */
  public static void injectCredentialManager(GalrivexActivity instance,
      CredentialManager credentialManager) {
    instance.credentialManager = credentialManager;
  }

  /**
   * Writes deepLinkOperation. Its type, DeepLinkHandler, matches deepLinkOperationProvider.
   */
  public static void injectDeepLinkOperation(GalrivexActivity instance,
      DeepLinkHandler deepLinkOperation) {
    instance.deepLinkOperation = deepLinkOperation;
  }

  /**
   * Writes dialogHelper. Its type, EventTracker, is the one dialogHelperProvider yields.
   */
  public static void injectDialogHelper(GalrivexActivity instance, EventTracker dialogHelper) {
    instance.dialogHelper = dialogHelper;
  }

  /**
   * Writes encryptedSharedPreferencesManager, whose SecurePreferences type matches
   * encryptedPreferencesProvider.
   */
  public static void injectEncryptedSharedPreferencesManager(GalrivexActivity instance,
      SecurePreferences encryptedSharedPreferencesManager) {
    instance.encryptedSharedPreferencesManager = encryptedSharedPreferencesManager;
  }

  /**
   * Writes galrivexEmbeddedSirenInterceptor. DefaultInterceptor is the type that
   * sirenInterceptorProvider yields.
   */
  public static void injectGalrivexEmbeddedSirenInterceptor(GalrivexActivity instance,
      DefaultInterceptor galrivexEmbeddedSirenInterceptor) {
    instance.galrivexEmbeddedSirenInterceptor = galrivexEmbeddedSirenInterceptor;
  }

  /**
   * Writes modalCustomUpdatableComponent, which is typed ModalDialog like modalComponentProvider
   * rather than BrowserActionLinkUpdatableComponent.
   */
  public static void injectModalCustomUpdatableComponent(GalrivexActivity instance,
      ModalDialog modalCustomUpdatableComponent) {
    instance.modalCustomUpdatableComponent = modalCustomUpdatableComponent;
  }

  /**
   * Writes navigator, which is typed ForegroundNavigator like navigatorProvider.
   */
  public static void injectNavigator(GalrivexActivity instance, ForegroundNavigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Writes needToUpdateUpdateHandler, which is typed SirenLinkBinder like updateHandlerProvider.
   */
  public static void injectNeedToUpdateUpdateHandler(GalrivexActivity instance,
      SirenLinkBinder needToUpdateUpdateHandler) {
    instance.needToUpdateUpdateHandler = needToUpdateUpdateHandler;
  }

  /**
   * Writes pushNotificationUpdatableComponent, which is typed PushNotificationHandler like
   * pushNotificationComponentProvider.
   */
  public static void injectPushNotificationUpdatableComponent(GalrivexActivity instance,
      PushNotificationHandler pushNotificationUpdatableComponent) {
    instance.pushNotificationUpdatableComponent = pushNotificationUpdatableComponent;
  }

  /**
   * Writes requestReviewHandler, which is typed ReviewRequester like reviewHandlerProvider.
   */
  public static void injectRequestReviewHandler(GalrivexActivity instance,
      ReviewRequester requestReviewHandler) {
    instance.requestReviewHandler = requestReviewHandler;
  }

  /**
   * Takes a SirenTransitionHandler. Two providers here hold that type, and this setter does not
   * say which one should feed it.
   */
  public static void injectSectionDispatcher(GalrivexActivity instance,
      SirenTransitionHandler sectionDispatcher) {
    instance.sectionDispatcher = sectionDispatcher;
  }

  /**
   * Writes sirenDataBindingContext, which is typed BindingHost like sirenBindingContextProvider.
   */
  public static void injectSirenDataBindingContext(GalrivexActivity instance,
      BindingHost sirenDataBindingContext) {
    instance.sirenDataBindingContext = sirenDataBindingContext;
  }
}
