/*
 * Fills the injectable fields of each fragment type, with one component per fragment made by
 * Builder.build from the activity's component. Most inject methods first call the injector of the
 * fragment's base class, so the shared fields are set before the subclass's own. The usual chain
 * is injectFragment2 for the data-binding base, then injectFragment for ToolbarFragment, then the
 * fragment's own fields. Values come from the application component's providers, from the activity
 * component, or from module calls that are passed the activity. View model factories are taken
 * from the activity's component.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import androidx.fragment.app.Fragment;

import app.core.BrightnessController;
import app.databinding.BindingHost;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragmentMembersInjector;
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment;
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragmentMembersInjector;
import it.galrivex.mobile.fragment.FidelityPointsDonationFragment;
import it.galrivex.mobile.fragment.FidelityPointsDonationFragmentInjector;
import it.galrivex.mobile.fragment.FragmentInjector;
import it.galrivex.mobile.fragment.LoginFragment;
import it.galrivex.mobile.fragment.LoginFragmentInjector;
import it.galrivex.mobile.fragment.NavigationRegistry;
import it.galrivex.mobile.fragment.OnboardingFragment;
import it.galrivex.mobile.fragment.OnboardingFragmentInjector;
import it.galrivex.mobile.fragment.ProgressSpinnerDialogFragment;
import it.galrivex.mobile.fragment.SplashFragment;
import it.galrivex.mobile.fragment.SplashFragmentInjector;
import it.galrivex.mobile.fragment.ToolbarFragment;
import it.galrivex.mobile.fragment.AbstractStoreMapFragment;
import it.galrivex.mobile.fragment.AbstractStoreMapFragmentInjector;
import it.galrivex.mobile.fragment.BarcodeFragmentMembersInjector;
import it.galrivex.mobile.fragment.BarcodeScanFragment;
import it.galrivex.mobile.fragment.BarcodeScanFragmentInjector;
import it.galrivex.mobile.fragment.FlyersGridCategoriesFragment;
import it.galrivex.mobile.fragment.FlyersGridCategoriesFragmentInjector;
import it.galrivex.mobile.fragment.FlyersGridProductsFiltersFragment;
import it.galrivex.mobile.fragment.FlyersGridProductsFiltersFragmentInjector;
import it.galrivex.mobile.fragment.ResultHandler;
import it.galrivex.mobile.fragment.StoreFinderFragment;
import it.galrivex.mobile.fragment.StoreFinderFragment2;
import it.galrivex.mobile.fragment.StoreFinderFragmentInjector;
import it.galrivex.mobile.fragment.FindStoreFilterFragment;
import it.galrivex.mobile.fragment.FindStoreFilterFragmentInjector;
import it.galrivex.mobile.fragment.FlyersGridProductsFragment;
import it.galrivex.mobile.fragment.FlyersGridProductsFragmentInjector;
import it.galrivex.mobile.fragment.ListenerRegistry;
import it.galrivex.mobile.fragment.ProfileNotificationsSettingsFragment;
import it.galrivex.mobile.fragment.ProfileNotificationsSettingsFragmentInjector;
import it.galrivex.mobile.fragment.ShoppingMasterListFragment;
import it.galrivex.mobile.fragment.SimpleChoiceDialogFragment;
import it.galrivex.mobile.fragment.SimpleChoiceDialogFragmentInjector;
import it.galrivex.mobile.fragment.SimpleChoiceDialogWithCloseButtonFragment;
import it.galrivex.mobile.fragment.SimpleChoiceDialogWithCloseButtonFragmentInjector;
import it.galrivex.mobile.fragment.ValueListenerRegistry;
import it.galrivex.mobile.fragment.VirtualReceiptListFragment;
import it.galrivex.mobile.fragment.webview.HiltWebViewInjector;
import it.galrivex.mobile.fragment.webview.PaymentWebViewFragment;
import it.galrivex.mobile.fragment.webview.WebFragmentInjector;
import it.galrivex.mobile.fragment.webview.WebViewFragment;
import it.galrivex.mobile.fragment.webview.WebViewFragment2;
import it.galrivex.mobile.fragment.webview.WebViewFragmentInjector;
import it.galrivex.mobile.fragment.webview.WebViewFragmentMembersInjector;

/**
 * The component of one fragment, written by hand as the plain class that the fragments' Hilt bases
 * cast their generated component to: each injector interface sets the fields that the fragment
 * and its bases mark with @Inject, from the activity's component. Every fragment gets its own
 * binding context, which it attaches to the activity's.
 */
public final class FragmentComponentImpl implements GeneratedComponent, FragmentComponent,
        it.galrivex.mobile.commonassets.ui.fragment.FragmentInjector, FragmentInjector,
        LoginFragmentInjector, OnboardingFragmentInjector, SplashFragmentInjector,
        NavigationRegistry, FindStoreFilterFragmentInjector, FlyersGridProductsFragmentInjector,
        ListenerRegistry, ProfileNotificationsSettingsFragmentInjector, SimpleChoiceDialogFragmentInjector,
        SimpleChoiceDialogWithCloseButtonFragmentInjector, ValueListenerRegistry, AbstractStoreMapFragmentInjector,
        StoreFinderFragmentInjector, ResultHandler, BarcodeScanFragmentInjector,
        FlyersGridCategoriesFragmentInjector, FlyersGridProductsFiltersFragmentInjector, FidelityPointsDonationFragmentInjector,
        it.galrivex.mobile.fragment.scanner.ScannerInjector, app.scanner.ShoppingListProductSortInjector,
        app.scanner.ShoppingListProductSortThirdInjector, app.screens.ContentFragmentInjector,
        WebViewFragmentInjector, HiltWebViewInjector, WebFragmentInjector, app.flyer.FragmentInjector,
        it.galrivex.mobile.fragment.ClickListenerRegistry, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint {

    /**
     * The activity component that built this one. It supplies the activity itself, its siren
     * fragment manager, its event tracker and the view model factories.
     */
    public final ActivityComponentImpl activityComponent;
    /**
     * Copied from the activity component in the constructor, so the inject methods reach the
     * application providers directly. Components built from the same activity component share this
     * reference.
     */
    public final AppComponent app;

    /**
     * Needs only the activity component. No fragment instance is taken, and that is why Builder
     * can drop the fragment it is given.
     */
    public FragmentComponentImpl(ActivityComponentImpl activityComponent) {
        this.activityComponent = activityComponent;
        this.app = activityComponent.app;
    }

    /** The builder that Hilt's FragmentComponentManager asks the activity's component for. */
    public static final class Builder implements FragmentComponentBuilder {
        /**
         * Passed to every component this builder makes.
         */
        private final ActivityComponentImpl activityComponent;

        public Builder(ActivityComponentImpl activityComponent) {
            this.activityComponent = activityComponent;
        }

        /**
         * The fragment is not stored. Returning this only keeps the builder chain going, since
         * build needs nothing but the activity component.
         */
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Every call returns a new component tied to the same activity component.
            return new FragmentComponentImpl(activityComponent);
        }
    }

    /**
     * Root of the injection chain. It sets the members of the common base fragment and the
     * data-binding base, and every ToolbarFragment path reaches it through
     * injectFragment(ToolbarFragment).
     */
    @Override
    public void injectFragment2(DataBindingFragment fragment) {
        CommonBaseFragmentMembersInjector.injectSpathExecuter(fragment, app.spathExecutor.get());
        CommonBaseFragmentMembersInjector.injectSirenFragmentManager(fragment, activityComponent.sirenFragmentManager.get());
        // newBindingHost builds a new host on each call, so no two fragments share one, and
        // injecting the same fragment again replaces its host.
        DataBindingFragmentMembersInjector.injectDataBindingContext(fragment, newBindingHost());
    }

    /**
     * Runs the data-binding base first, then sets the fields that ToolbarFragment declares. Most
     * fragment injectors below start here.
     */
    @Override
    public void injectFragment(ToolbarFragment fragment) {
        injectFragment2(fragment);
        // Same provider that injectFragment2 passes to the common base, here assigned to
        // ToolbarFragment's own field.
        fragment.spathExecuter = app.spathExecutor.get();
        fragment.authManager = AppModule2.INSTANCE.provideAppStateStore(activityComponent.activity);
        fragment.eventBus = app.eventBus.get();
        fragment.backgroundColorHandler = AppModule2.INSTANCE.provideTimeProvider();
        fragment.toolarPaddingHandler = AppModule2.INSTANCE.provideCrashReporter();
        fragment.dialogHelper = activityComponent.eventTracker.get();
        // The cast requires the activity component's activity to be a BaseSirenActivity. Any other
        // activity type throws ClassCastException at this point.
        fragment.screenBrightnessConfigurator = new BrightnessController((it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity) activityComponent.activity);
    }

    /**
     * Toolbar chain first, then the login fields.
     */
    @Override
    public void inject(LoginFragment fragment) {
        injectFragment(fragment);
        fragment.recaptchaManager = AppModule2.INSTANCE.provideAppVersionProvider(app.appBuildConfig.get());
        fragment.clipboard = app.dataStore.get();
        fragment.sharedPreferences = app.securePreferences.get();
        fragment.dialogBuilder = app.dialogBuilder.get();
        // The presenter is built from the activity and from the same providers that feed the
        // fragment's own secure preferences and use-case executor fields.
        fragment.authenticationChangeUpdatableComponent = SirenModule.INSTANCE.provideLoginPresenter(activityComponent.activity,
                app.securePreferences.get(), app.sirenUseCasesExecutor.get(), app.sirenCache.get());
        fragment.sirenUseCasesExecutor = app.sirenUseCasesExecutor.get();
    }

    /**
     * One interface method serves several screens, so this dispatches on the runtime subclass.
     * Each instanceof test is separate: a fragment matching none of them gets no field, and no
     * branch runs the toolbar chain.
     */
    @Override
    public void inject(app.screens.ContentFragment fragment) {
        if (fragment instanceof app.screens.PrespeWelcomeFragment) {
            ((app.screens.PrespeWelcomeFragment) fragment).encryptedSharedPreferencesManager = app.securePreferences.get();
        }
        if (fragment instanceof app.screens.PrespeHomeFragment) {
            ((app.screens.PrespeHomeFragment) fragment).encryptedSharedPreferencesManager = app.securePreferences.get();
        }
        if (fragment instanceof app.screens.OnboardingFragment) {
            ((app.screens.OnboardingFragment) fragment).encryptedSharedPreferencesManager = app.securePreferences.get();
        }
        // The battery screen's field comes from a module call with the activity and the dialog
        // builder, not from a provider.
        if (fragment instanceof app.screens.BatteryFragment) {
            ((app.screens.BatteryFragment) fragment).batteryManager = SirenModule.INSTANCE.provideDialogPresenter(activityComponent.activity, app.dialogBuilder.get());
        }
    }

    /**
     * Toolbar chain first, then the fields WebViewFragment2 declares, set through its
     * members-injector helpers.
     */
    @Override
    public void injectWebViewFragment(WebViewFragment2 fragment) {
        injectFragment(fragment);
        WebViewFragmentMembersInjector.injectTokenAuthenticator(fragment, app.twoFactorTokenManager.get());
        WebViewFragmentMembersInjector.injectQueueManager(fragment, app.queueManager.get());
        WebViewFragmentMembersInjector.injectSirenStyleSheet(fragment, app.styleResolver.get());
        WebViewFragmentMembersInjector.injectDialogBuilder(fragment, app.dialogBuilder.get());
        WebViewFragmentMembersInjector.injectAppBuildConfig(fragment, app.appBuildConfig.get());
        WebViewFragmentMembersInjector.injectClipboard(fragment, app.dataStore.get());
        // Same module call that LoginFragment uses for its recaptchaManager field, fed with the
        // app build config.
        WebViewFragmentMembersInjector.injectRecaptchaManager(fragment, AppModule2.INSTANCE.provideAppVersionProvider(app.appBuildConfig.get()));
        WebViewFragmentMembersInjector.injectEncryptedSharedPreferencesManager(fragment, app.securePreferences.get());
    }

    /**
     * Builds on the WebViewFragment2 injector, which itself runs the toolbar chain, so a
     * WebViewFragment receives all three layers before its own fields.
     */
    @Override
    public void injectFragment(WebViewFragment fragment) {
        injectWebViewFragment(fragment);
        fragment.headersManager = app.settingsStore.get();
        fragment.credentials = app.credentialsStore.get();
        // appBuildConfig is also passed to the members injector in injectWebViewFragment. This
        // assignment is the WebViewFragment field.
        fragment.appBuildConfig = app.appBuildConfig.get();
    }

    /**
     * The payment fragment has no extra fields here and takes the whole WebViewFragment chain.
     */
    @Override
    public void injectWebFragment(PaymentWebViewFragment fragment) {
        // The cast makes the call resolve to the WebViewFragment overload of injectFragment.
        injectFragment((WebViewFragment) fragment);
    }

    @Override
    public void inject(OnboardingFragment fragment) {
        injectFragment(fragment);
        fragment.encryptedSharedPreferencesManager = app.securePreferences.get();
    }

    @Override
    public void inject(SplashFragment fragment) {
        injectFragment(fragment);
        fragment.encryptedSharedPreferencesManager = app.securePreferences.get();
    }

    /**
     * Sets only the toolbar chain's fields.
     */
    @Override
    public void registerNavigation(ProgressSpinnerDialogFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Toolbar chain, then the shared filter state from the application providers. The flyer grid
     * and store-finder injectors below do the same.
     */
    @Override
    public void inject(FindStoreFilterFragment fragment) {
        injectFragment(fragment);
        fragment.filtersManager = app.filters.get();
    }

    @Override
    public void inject(FlyersGridProductsFragment fragment) {
        injectFragment(fragment);
        fragment.filtersManager = app.filters.get();
    }

    @Override
    public void inject(AbstractStoreMapFragment fragment) {
        injectFragment(fragment);
        // The map field comes from a module call with the activity and the app build config.
        fragment.hereMapsManager = AppModule2.INSTANCE.provideDeviceInfo(activityComponent.activity, app.appBuildConfig.get());
    }

    @Override
    public void inject(StoreFinderFragment fragment) {
        // A subclass's injector sets the members of its bases too, as Hilt's generated one does.
        inject((AbstractStoreMapFragment) fragment);
        // After the store-map fields have been set through the cast call above, the finder gets
        // its filter state.
        fragment.filtersManager = app.filters.get();
    }

    /**
     * Toolbar chain plus filters. Unlike StoreFinderFragment, this one does not go through the
     * store-map injector.
     */
    @Override
    public void onResult(StoreFinderFragment2 fragment) {
        injectFragment(fragment);
        fragment.filtersManager = app.filters.get();
    }

    /**
     * Toolbar chain, then the barcode base's dialog builder and clipboard, set through its
     * members-injector helpers.
     */
    @Override
    public void inject(BarcodeScanFragment fragment) {
        injectFragment(fragment);
        BarcodeFragmentMembersInjector.injectDialogBuilder(fragment, app.dialogBuilder.get());
        BarcodeFragmentMembersInjector.injectClipboard(fragment, app.dataStore.get());
    }

    /**
     * The native, Belritra and Zxing scanner injectors each cast to BarcodeScanFragment. This
     * picks the barcode overload, so all three get the same fields. Without the cast, the call
     * would resolve back to the same method and recurse without end.
     */
    @Override
    public void inject(it.galrivex.mobile.fragment.scanner.NativeBarcodeFragment fragment) {
        inject((BarcodeScanFragment) fragment);
    }

    @Override
    public void inject(app.scanner.BelritraScannerFragment fragment) {
        inject((BarcodeScanFragment) fragment);
    }

    @Override
    public void inject(app.scanner.ZxingScannerFragment fragment) {
        inject((BarcodeScanFragment) fragment);
    }

    @Override
    public void inject(FlyersGridCategoriesFragment fragment) {
        injectFragment(fragment);
        fragment.filtersManager = app.filters.get();
    }

    @Override
    public void inject(FlyersGridProductsFiltersFragment fragment) {
        injectFragment(fragment);
        fragment.filtersManager = app.filters.get();
    }

    /**
     * Toolbar chain plus secure preferences. VirtualReceiptListFragment is injected the same way.
     */
    @Override
    public void registerHandler(ShoppingMasterListFragment fragment) {
        injectFragment(fragment);
        fragment.encryptedSharedPreferencesManager = app.securePreferences.get();
    }

    @Override
    public void inject(ProfileNotificationsSettingsFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Toolbar chain, then the clipboard field from the data store provider.
     */
    @Override
    public void inject(FidelityPointsDonationFragment fragment) {
        injectFragment(fragment);
        fragment.clipboard = app.dataStore.get();
    }

    @Override
    public void inject(SimpleChoiceDialogFragment fragment) {
        injectFragment(fragment);
    }

    @Override
    public void inject(SimpleChoiceDialogWithCloseButtonFragment fragment) {
        injectFragment(fragment);
    }

    @Override
    public void registerListener(VirtualReceiptListFragment fragment) {
        injectFragment(fragment);
        fragment.encryptedSharedPreferencesManager = app.securePreferences.get();
    }

    /**
     * The cast to ToolbarFragment is required. Without it, injectFragment(fragment) would pick
     * this same overload and recurse forever. It then adds the flyer base's cache and use-case
     * executor.
     */
    @Override
    public void injectFragment(app.flyer.FlyerBaseFragment fragment) {
        injectFragment((ToolbarFragment) fragment);
        fragment.dataCache = app.sirenCache.get();
        fragment.sirenUseCaseExecutor = app.sirenUseCasesExecutor.get();
    }

    /**
     * Sets only the toolbar chain's fields.
     */
    @Override
    public void registerClickHandler(it.galrivex.mobile.fragment.DeterminedProgressFragment fragment) {
        injectFragment(fragment);
    }

    /** A fragment's view models come from its activity's factories. */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }

    /** The same binding context as the activity's, one for each fragment. */
    private BindingHost newBindingHost() {
        // Not cached: each call makes a new host from the activity and the application providers.
        return SirenModule.INSTANCE.provideSirenRenderer(activityComponent.activity, app.spathExecutor.get(),
                app.imageManager.get(), app.styleResolver.get(), app.styleProvider.get(), app.widgets.get(),
                app.actionFactory.get(), app.filters.get(), app.securePreferences.get());
    }
}
