package app.di

import android.content.Context
import app.battery.BatteryManager2
import app.component.BrowserActionLinkUpdatableComponent
import app.core.BatteryPopupHandler
import app.core.BrightnessController
import app.core.DataStore
import app.core.DeepLinkHandler
import app.core.DialogController
import app.core.ReviewRequester
import app.core.SirenLinkBinder
import app.core2.ConfigurationManager
import app.core2.TransitionNavigator
import app.databinding.BindingHost
import app.databinding.BindingSet
import app.databinding.DataBindingContext
import app.databinding.ValueStore
import app.login.LoginPresenter
import app.navigation.DefaultActivityTransition
import app.navigation.FragmentTransition
import app.navigation.NavigatorContract
import app.navigation.StartupListener
import app.navigation.StartupNavigationHandler
import app.res.SecurePreferences
import app.session.EventTracker
import app.session.NetworkDefaults
import app.session.SessionStore
import app.siren.actions.ExtendedActionFactory
import app.siren2.BindingCollector
import app.siren2.DefaultBindings
import app.siren2.StyleProvider
import app.siren2.StyleResolver
import spath.SpathExecutor
import app.ui.binding2.AppBindingModule
import app.ui.views2.FilterChip
import app.ui.views2.FilterItemView
import app.ui.views2.FilterItemView2
import app.ui.views2.MaterialButtonView
import app.ui.views2.MaterialButtonView2
import app.ui.views2.SwitchLayout
import cache.SirenCache
import imageloader.ImageManager
import it.galrivex.mobile.commonassets.Siren
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.ui.activity.ActivityConfigurationHandler
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager
import it.galrivex.mobile.commonassets.ui.activity.SubscriptionManager
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import it.galrivex.mobile.commonassets.util.DialogBuilder
import it.galrivex.mobile.commonassets.util.NotificationBuilder
import it.galrivex.mobile.fragment.TutorialPagerLayout
import it.galrivex.mobile.fragment.TutorialView
import it.galrivex.mobile.notification.PushNotificationHandler
import javax.inject.Inject
import javax.inject.Provider

/**
 * Most providers here cast the context to BaseSirenActivity, so they throw ClassCastException when
 * given any other context, such as the application context.
 */
object SirenModule {

    fun provideLoginPresenter(
        context: Context,
        sharedPreferences: SecurePreferences,
        sirenUseCasesExecutor: ISirenUseCasesExecutor,
        dataCache: SirenCache,
    ): LoginPresenter {
        // The presenter is created with the fixed key "login".
        return LoginPresenter(
            "login", context as BaseSirenActivity, sharedPreferences, sirenUseCasesExecutor, dataCache)
    }

    fun provideDialogController(
        context: Context, dialogHelper: EventTracker
    ): BrowserActionLinkUpdatableComponent {
        return BrowserActionLinkUpdatableComponent(context, dialogHelper)
    }

    fun provideSirenResources(context: Context): BindingCollector {
        return BindingCollector(context)
    }

    fun provideSecureStorage(
        context: Context, encryptedSharedPreferencesManager: SecurePreferences
    ): DeepLinkHandler {
        return DeepLinkHandler(context as BaseSirenActivity, encryptedSharedPreferencesManager)
    }

    fun provideDialogPresenter(
        context: Context, dialogBuilder: DialogBuilder
    ): BatteryManager2 {
        return BatteryPopupHandler(context as BaseSirenActivity, dialogBuilder)
    }

    fun provideAppDialogHelper(context: Context): EventTracker {
        return DialogController(context as BaseSirenActivity)
    }

    fun provideActivityHelper(context: Context): SirenLinkBinder {
        return SirenLinkBinder(context as BaseSirenActivity)
    }

    fun provideNotificationHandler(
        context: Context,
        dialogBuilder: DialogBuilder,
        notificationBuilder: NotificationBuilder,
        sharedPreferences: SecurePreferences,
        clipboard: DataStore,
        buildConfig: AppBuildConfig,
        appDialogHelper: EventTracker
    ): PushNotificationHandler {
        return PushNotificationHandler(
            context as BaseSirenActivity, dialogBuilder, notificationBuilder, sharedPreferences, clipboard, buildConfig, appDialogHelper)
    }

    fun provideSecureSettings(
        context: Context, encryptedSharedPreferencesManager: SecurePreferences
    ): ReviewRequester {
        return ReviewRequester(context as BaseSirenActivity, encryptedSharedPreferencesManager)
    }

    fun provideSessionStore(
        context: Context
    ): BrightnessController {
        return BrightnessController(context as BaseSirenActivity)
    }

    fun provideSirenRenderer(
        context: Context,
        spathExecuter: SpathExecutor,
        imageLoader: ImageManager,
        iSirenStyleSheet: StyleResolver,
        dictionary: StyleProvider,
        iFactorySet: ValueStore,
        clickListenerHandlerProvider: ExtendedActionFactory,
        filtersManager: SessionStore,
        encryptedSharedPreferencesManager: SecurePreferences,
    ): BindingHost {
        // Each call builds a new provider and uses it once, so every BindingHost gets its own
        // BindingSet and its own binding instances.
        return sirenViewProvider(
            context, spathExecuter, imageLoader, iSirenStyleSheet, dictionary, iFactorySet, clickListenerHandlerProvider, filtersManager, encryptedSharedPreferencesManager
        ).get()
    }

    fun provideActivityAnimator(
        context: Context,
        activityTransitionAnimator: DefaultActivityTransition,
        fragmentTransitionAnimator: FragmentTransition,
    ): SirenFragmentManager {
        return TransitionNavigator(context, activityTransitionAnimator, fragmentTransitionAnimator)
    }

    fun provideSirenNavigator(
        context: Context,
        appBuildConfig: AppBuildConfig,
        sirenNavigator: NavigatorContract
    ): StartupListener {
        return StartupNavigationHandler(
            context as BaseSirenActivity, appBuildConfig, sirenNavigator)
    }

    fun provideConfigurationManager(
        context: Context,
        configurationHandler: ActivityConfigurationHandler
    ): SubscriptionManager {
        return ConfigurationManager(context, configurationHandler)
    }

    /**
     * Builds the binding chain once, in the constructor. After that, each get() wraps that same
     * chain in a new DataBindingContext.
     */
    class sirenViewProvider @Inject constructor(
        commonBaseActivity: Context,
        spathExecuter: SpathExecutor,
        imageLoader: ImageManager,
        styleSheet: StyleResolver,
        dictionary: StyleProvider,
        @Siren.UiElementsSet factorySet: ValueStore,
        clickListenerHandlerProvider: ExtendedActionFactory,
        filtersManager: SessionStore,
        encryptedSharedPreferencesManager: SecurePreferences
    ) : Provider<BindingHost> {
        /**
         * Constructor arguments are copied into properties so that get() can reach them after
         * construction.
         */
        val context: Context = commonBaseActivity
        val spathExecutor: SpathExecutor = spathExecuter
        val imageLoader: ImageManager = imageLoader
        val styleSheet: StyleResolver = styleSheet
        val dictionary: StyleProvider = dictionary
        val factorySet: ValueStore = factorySet
        val filtersManager: SessionStore = filtersManager
        val sharedPreferencesManager: SecurePreferences = encryptedSharedPreferencesManager
        val actionChain: BindingSet
        val clickListenerHandler: ExtendedActionFactory

        /**
         * Bindings are appended in this fixed order, general ones first and view-specific ones
         * after. Reordering these calls changes the order the chain holds them in.
         */
        init {
            clickListenerHandler = clickListenerHandlerProvider
            actionChain = BindingSet()
            actionChain.appendAll(DefaultBindings())
            actionChain.appendAll(AppBindingModule())
            // All six filter-related bindings get the same SessionStore instance, so they share
            // one filter state.
            actionChain.appendAll(SwitchLayout.SwitchLayoutSetup(filtersManager))
            actionChain.appendAll(FilterItemView.FilterBinding(filtersManager))
            actionChain.appendAll(FilterItemView2.FilterItemBindings(filtersManager))
            actionChain.appendAll(FilterChip.FilterChipSetup(filtersManager))
            actionChain.appendAll(MaterialButtonView.FilterButtonBindings(filtersManager))
            actionChain.appendAll(MaterialButtonView2.FilterButtonBindingFactory(filtersManager))
            // Both tutorial bindings read and write through the same SecurePreferences instance.
            actionChain.appendAll(TutorialView.TutorialBindings(encryptedSharedPreferencesManager))
            actionChain.appendAll(TutorialPagerLayout.TutorialBinder(encryptedSharedPreferencesManager))
        }

        override fun get(): BindingHost {
            // The renderer uses NetworkDefaults.CACHE_POLICY together with UPDATE_CACHE for its
            // links.
            val renderer = DataBindingContext(
                styleSheet, dictionary, imageLoader, spathExecutor, factorySet, NetworkDefaults.CACHE_POLICY, SirenLinkLike.CachePolicy.UPDATE_CACHE
            )
            // The bindings are added first, and the click handler is set as the data source only
            // after that.
            renderer.addAll(actionChain)
            renderer.setDataSource(clickListenerHandler)
            return renderer
        }
    }
}
