/*
 * Fills the entries of its ValueStore.ValueSet base in the constructor, with one createEntry call
 * per key. bind stores a ScreenLoader holding a cache policy, a flags value and a fragment class
 * name, and load stores a NamedLoader holding a loader class name. No class is resolved at
 * registration; both kinds look their class up by name through instantiate only when a screen is
 * requested. ScreenLoader reflects a new fragment on every createFragment call, while NamedLoader
 * reflects its loader once and then forwards every createView call to it. A misspelt or absent
 * class therefore fails with an IllegalStateException at the first use of that key.
 */
package app.res;

import app.databinding.ValueStore;
import app.siren2.ViewFactory;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import loaderbase.FragmentLoaderBase;

/**
 * The running screen registry: every @Navigation.Factory key bound to the loader that builds its
 * screen, with the screen's cache strategy and flags (see FragmentLoaderBase). The keys of the two
 * local assets (LocalAsset) are bound to the error and progress screens. Screens with a loader class
 * of their own in app.fragment.loader use it; the others get a ScreenLoader.
 */
public class AppBootstrap extends ValueStore.ValueSet {

    /**
     * Keys appear in ASCII sort order, capitals first, so paymentWebView precedes paymentsMain
     * because W sorts before s. No key repeats, and each line calls createEntry exactly once for
     * its key.
     */
    public AppBootstrap() {
        // Trace: backupBarcode gets a ScreenLoader holding CONDITIONAL_USE_CACHE, flags 9 and the
        // scanner fragment's name. The class name is not checked now, only when createFragment
        // runs for this key.
        bind("backupBarcode", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.scanner.BackupBarcodeFragment");
        bind("bottomSheetList", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.BottomSheetListFragment");
        bind("bottomSheetPickerOptions", CachePolicy.CONDITIONAL_USE_CACHE, 17, "it.galrivex.mobile.fragment.BottomSheetPickerOptionsFragment");
        // A load entry records no cache policy or flags in this registry. NamedLoader keeps only
        // the loader's class name and, later, the loader itself, so any such settings can only
        // come from the loader class.
        load("catalogFilters", "app.fragment.loader.CatalogFiltersFragmentFactory");
        load("catalogMain", "app.fragment.loader.CatalogMainFragmentFactory");
        load("catalogRewardDetails", "app.fragment.loader.CatalogRewardDetailsFragmentFactory");
        load("catalogRewardReservation", "app.fragment.loader.CatalogRewardReservationFragmentFactory");
        load("catalogRewardReservationSuccess", "app.fragment.loader.CatalogRewardReservationSuccessFragmentFactory");
        bind("catalogRewards", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.CatalogRewardsFragment");
        bind("catalogRewardsReservationVariants", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.CatalogRewardsReservationVariantsFragment");
        bind("catalogVirtualRewards", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.CatalogVirtualRewardsFragment");
        // Some fragments sit in app.screens, app.flyer or app.scanner rather than the package most
        // entries use. instantiate accepts any fully qualified name, so the string just has to
        // match where the class really is.
        bind("closeDialog", CachePolicy.CONDITIONAL_USE_CACHE, 1, "app.screens.CloseDialogFragment");
        bind("determinedProgressSpinner", CachePolicy.CONDITIONAL_USE_CACHE, 21, "it.galrivex.mobile.fragment.DeterminedProgressFragment");
        // error and errorLocalClass build the same ErrorFragment with equal policy and flags. They
        // are still separate entries with separate ScreenLoaders, so editing one line leaves the
        // other key unchanged.
        bind("error", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ErrorFragment");
        bind("errorLocalClass", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ErrorFragment");
        bind("fidatyOroActivation", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatyOroActivationFragment");
        bind("fidatyOroActivationOtp", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatyOroActivationOtpFragment");
        bind("fidatyOroActivationSuccess", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatyOroActivationSuccessFragment");
        bind("fidatyOroInfo", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatyOroInfoFragment");
        bind("fidatyOroLock", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatyOroLockFragment");
        // The flags number, 13 here, goes to FragmentLoaderBase untouched; nothing in this class
        // reads or checks it, so any value is accepted at registration.
        bind("fidatyOroNotifications", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.FidatyOroNotificationsFragment");
        bind("fidatyOroPlafond", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.FidatyOroPlafondFragment");
        bind("fidatyOroPlafondCompleted", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatyOroPlafondCompletedFragment");
        bind("fidatyOroSettings", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidatySettingsFragment");
        bind("fidatyOroTransactions", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.FidatyOroTransactionsFragment");
        bind("fidelityBalance", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.FidelityBalanceFragment");
        bind("fidelityMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FidelityMainFragment");
        bind("fidelityOroData", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.FidelityOroDataFragment");
        // First of eleven BYPASS_CACHE entries; every other bind call here passes
        // CONDITIONAL_USE_CACHE, so the strategy argument is the one to change when a screen's
        // cache use must differ.
        bind("fidelityOroMain", CachePolicy.BYPASS_CACHE, 5, "it.galrivex.mobile.fragment.FidelityOroMainFragment");
        bind("fidelityOroPin", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.FidelityOroPinDialogFragment");
        load("fidelityPointsDonation", "app.fragment.loader.FidelityPointsDonationFragmentFactory");
        // The loader class name need not echo the key: here it drops the word Points. Only
        // instantiate, at first use, shows whether the string names a real class.
        load("fidelityPointsDonationSuccess", "app.fragment.loader.FidelityDonationSuccessFragmentFactory");
        // findStore and the key two lines below both use BYPASS_CACHE and flags 9 but build
        // different fragment classes.
        bind("findStore", CachePolicy.BYPASS_CACHE, 9, "it.galrivex.mobile.fragment.StoreFinderFragment2");
        bind("findStoreFilter", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.FindStoreFilterFragment");
        bind("findStoreHereMaps", CachePolicy.BYPASS_CACHE, 9, "it.galrivex.mobile.fragment.StoreFinderFragment");
        bind("flyerViewer", CachePolicy.CONDITIONAL_USE_CACHE, 1, "app.flyer.FlyerViewerFragment");
        bind("flyersGridAddToShoppingList", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.FlyersGridAddToShoppingListFragment");
        bind("flyersGridCategories", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.FlyersGridCategoriesFragment");
        // flyersGridMain uses BYPASS_CACHE with flags 5, while the other flyers grid keys use
        // CONDITIONAL_USE_CACHE, so only the main grid differs in strategy.
        bind("flyersGridMain", CachePolicy.BYPASS_CACHE, 5, "it.galrivex.mobile.fragment.FlyersGridMainFragment");
        bind("flyersGridProductDetails", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.FlyersGridProductDetailsFragment");
        bind("flyersGridProducts", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.FlyersGridProductsFragment");
        bind("flyersGridProductsFilters", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.FlyersGridProductsFiltersFragment");
        bind("forcedUpdate", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ForcedUpdateFragment");
        bind("galrivexJob", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.GalrivexJobFragment");
        bind("genericAlert", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.GenericAlertFragment");
        bind("genericDialogWithList", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.GenericDialogWithListFragment");
        bind("genericForm", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.GenericFormFragment");
        // genericSearch and genericSearchPicker share BYPASS_CACHE but not flags: 1 here, 13 on
        // the next line.
        bind("genericSearch", CachePolicy.BYPASS_CACHE, 1, "it.galrivex.mobile.fragment.GenericSearchFragment");
        bind("genericSearchPicker", CachePolicy.BYPASS_CACHE, 13, "it.galrivex.mobile.fragment.GenericSearchPickerFragment");
        bind("home", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.HomeFragment");
        // indeterminateProgressSpinner and loaderLocalClass build the same
        // ProgressSpinnerDialogFragment under the same policy, but with flags 21 here and 1 on the
        // next line, so the two keys are not interchangeable.
        bind("indeterminateProgressSpinner", CachePolicy.CONDITIONAL_USE_CACHE, 21, "it.galrivex.mobile.fragment.ProgressSpinnerDialogFragment");
        bind("loaderLocalClass", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProgressSpinnerDialogFragment");
        // login is a bind entry, so a new LoginFragment is reflected on every createFragment call,
        // and nothing is reused between calls through this registry.
        bind("login", CachePolicy.BYPASS_CACHE, 5, "it.galrivex.mobile.fragment.LoginFragment");
        bind("myFidatyCard", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.MyFidatyCardFragment");
        bind("myShoppingEnablePrespeMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.MyShoppingEnablePrespeMainFragment");
        bind("myShoppingMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.MyShoppingMainFragment");
        // For myStore, the first createView call instantiates MyStoreFragmentFactory and keeps it
        // in its NamedLoader; later calls reuse that one factory object.
        load("myStore", "app.fragment.loader.MyStoreFragmentFactory");
        bind("nativeBarcode", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.scanner.NativeBarcodeFragment");
        load("notificationsDetails", "app.fragment.loader.NotificationsDetailsFragmentFactory");
        load("notificationsMain", "app.fragment.loader.NotificationsMainFragmentFactory");
        load("onboarding", "app.fragment.loader.OnboardingFragmentFactory");
        bind("passwordRecovery", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PasswordRecoveryFragment");
        bind("passwordRecoveryResult", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PasswordRecoveryResultFragment");
        load("paymentMethodsEnabled", "app.fragment.loader.PaymentMethodsFragmentFactory");
        load("paymentNotificationRequest", "app.fragment.loader.PaymentNotificationRequestFragmentFactory");
        load("paymentNotificationsStatus", "app.fragment.loader.PaymentNotificationsStatusFragmentFactory");
        // paymentWebView and shoppingListProductSort use loader classes named for cache settings,
        // not screens. Each key still gets its own NamedLoader and therefore its own loader
        // instance.
        load("paymentWebView", "app.fragment.loader.ConditionalCacheLevel1WebViewFactory");
        load("paymentsLaEsse", "app.fragment.loader.PaymentsCardFragmentFactory");
        bind("paymentsMain", CachePolicy.BYPASS_CACHE, 5, "it.galrivex.mobile.fragment.PaymentsMainFragment");
        bind("paymentsMethods", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PaymentsMethodsFragment");
        bind("paymentsMethodsEnableOTP", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PaymentsMethodsEnableOtpFragment");
        bind("paymentsMethodsEnablePIN", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PaymentsMethodsEnablePinFragment");
        bind("paymentsMethodsEnablePhone", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PaymentsMethodsEnablePhoneFragment");
        bind("paymentsPrepaidCards", CachePolicy.BYPASS_CACHE, 5, "it.galrivex.mobile.fragment.PaymentsPrepaidCardsFragment");
        // Preferences steps 0 to 7 are separate bind entries whose flags take the values 1, 9 and
        // 13. This registry links them only by key and keeps no sequence between them.
        bind("preferencesStep0", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PreferencesStep0Fragment");
        bind("preferencesStep1", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.PreferencesStep1Fragment");
        bind("preferencesStep2", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.PreferencesStep2Fragment");
        // The step 2 picker dialog is a key of its own with flags 25, so it is reached through
        // this key, not through preferencesStep2.
        bind("preferencesStep2Picker", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.PreferencesStep2PickerDialogFragment");
        bind("preferencesStep3", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.PreferencesStep3Fragment");
        bind("preferencesStep4", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.PreferencesStep4Fragment");
        bind("preferencesStep5", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.PreferencesStep5Fragment");
        bind("preferencesStep6", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.PreferencesStep6Fragment");
        bind("preferencesStep7", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PreferencesStep7Fragment");
        bind("prespeDetail", CachePolicy.CONDITIONAL_USE_CACHE, 1, "app.screens.PrespeDetailFragment");
        bind("prespeEnableInfo", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PrespeEnableInfoFragment");
        bind("prespeEnableOTP", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PrespeEnableOtpFragment");
        bind("prespeEnablePhone", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PrespeEnablePhoneFragment");
        bind("prespeEnabled", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PrespeEnabledFragment");
        load("prespeEnding", "app.fragment.loader.PrespeEndingFragmentFactory");
        load("prespeHome", "app.fragment.loader.PrespeHomeFragmentFactory");
        bind("prespeOpenWarning", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PrespeOpenWarningFragment");
        load("prespeWelcome", "app.fragment.loader.PrespeWelcomeFragmentFactory");
        // This key builds app.screens.OnboardingFragment with a ScreenLoader, unlike the
        // onboarding key, which reaches a fragment only through its own loader class; nothing here
        // ties the two entries together.
        bind("prestoSpesaTutorial", CachePolicy.CONDITIONAL_USE_CACHE, 1, "app.screens.OnboardingFragment");
        bind("prestospesaExitDialog", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.PrestospesaExitDialogFragment");
        bind("productPositionResults", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProductPositionResultsFragment");
        bind("profileAccountConsents", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.ProfileConsentsFragment");
        bind("profileAccountDetails", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProfileAccountDetailsFragment");
        bind("profileAccountSecurity", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProfileAccountSecurityFragment");
        bind("profileContactUs", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.ProfileContactUsFragment");
        bind("profileLegalInfo", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProfileLegalInfoFragment");
        bind("profileMain", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.ProfileMainFragment");
        bind("profileNotificationsSettings", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.ProfileNotificationsSettingsFragment");
        bind("profilePrivacy", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProfilePrivacyFragment");
        bind("profileSupportFAQ", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProfileSupportFaqFragment");
        bind("profileSupportMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ProfileSupportFragment");
        bind("pspGenericPopup", CachePolicy.CONDITIONAL_USE_CACHE, 21, "it.galrivex.mobile.fragment.PspGenericPopupFragment");
        bind("requestBarcode", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.RequestBarcodeFragment");
        bind("requestsMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.RequestsMainFragment");
        bind("sample", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.SampleFragment");
        bind("sampleDialog", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.SampleDialogFragment");
        bind("sampleSiren", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.SampleSirenFragment");
        // selfRefreshingWebview is the only WebViewFragment key with BYPASS_CACHE. srWebView,
        // webview, webviewForche and webviewWithHtml build the same class with
        // CONDITIONAL_USE_CACHE and flags 1.
        bind("selfRefreshingWebview", CachePolicy.BYPASS_CACHE, 1, "it.galrivex.mobile.fragment.webview.WebViewFragment");
        bind("servicesDetails", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ServicesDetailsFragment");
        bind("servicesMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ServicesMainFragment");
        bind("shoppingCreateList", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ShoppingCreateListFragment");
        bind("shoppingListActions", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.ShoppingListActionsFragment");
        // The two shopping-list scanner keys both use flags 9 and live in app.scanner. Removing
        // either class from the build without its line leaves a key that throws
        // IllegalStateException when first used.
        bind("shoppingListBelritraScanner", CachePolicy.CONDITIONAL_USE_CACHE, 9, "app.scanner.BelritraScannerFragment");
        bind("shoppingListCameraDisclaimer", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ShoppingListCameraDisclaimerFragment");
        load("shoppingListDeleteList", "app.fragment.loader.ShoppingListDeleteListFragmentFactory");
        load("shoppingListDeleteProduct", "app.fragment.loader.ShoppingListDeleteProductFragmentFactory");
        load("shoppingListEditPartecipants", "app.fragment.loader.ShoppingListEditPartecipantsFragmentFactory");
        load("shoppingListProductActions", "app.fragment.loader.ShoppingListProductActionsFragmentFactory");
        load("shoppingListProductList", "app.fragment.loader.ShoppingListProductListFragmentFactory");
        load("shoppingListProductQuantity", "app.fragment.loader.ShoppingListProductQuantityFragmentFactory");
        load("shoppingListProductSort", "app.fragment.loader.ConditionalCacheLevel1Factory");
        bind("shoppingListReorderProducts", CachePolicy.CONDITIONAL_USE_CACHE, 9, "it.galrivex.mobile.fragment.ShoppingListReorderProductsFragment");
        bind("shoppingListSearchProducts", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ShoppingListSearchProductsFragment");
        bind("shoppingListSettings", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.ShoppingListSettingsFragment");
        bind("shoppingListSharedUsers", CachePolicy.CONDITIONAL_USE_CACHE, 17, "it.galrivex.mobile.fragment.ShoppingListSharedUsersFragment");
        bind("shoppingListUsersAdd", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.ShoppingListUsersAddDialog");
        bind("shoppingListZxingScanner", CachePolicy.CONDITIONAL_USE_CACHE, 9, "app.scanner.ZxingScannerFragment");
        // shoppingMasterList and shoppingProductsList point at loaders whose names describe cache
        // settings. This registry stores no policy for them, so their caching is whatever those
        // classes apply.
        load("shoppingMasterList", "app.fragment.loader.OfflineCacheLevel5Factory");
        load("shoppingProductsList", "app.fragment.loader.BypassCacheLevel5Factory");
        bind("showStoreMap", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.StoreMapFragment");
        bind("showStoreMapHereMaps", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.StoreMapHereFragment");
        // Both simple choice dialog keys use flags 21, as do the two progress spinner keys and
        // pspGenericPopup; the value is passed on without any check here.
        bind("simpleChoiceDialog", CachePolicy.CONDITIONAL_USE_CACHE, 21, "it.galrivex.mobile.fragment.SimpleChoiceDialogFragment");
        bind("simpleChoiceDialogWithCloseButton", CachePolicy.CONDITIONAL_USE_CACHE, 21, "it.galrivex.mobile.fragment.SimpleChoiceDialogWithCloseButtonFragment");
        bind("splash", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.SplashFragment");
        bind("srWebView", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.webview.WebViewFragment");
        bind("storeBottomSheetDetails", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.StoreBottomSheetDetailsFragment");
        bind("storeBottomSheetOptions", CachePolicy.CONDITIONAL_USE_CACHE, 25, "it.galrivex.mobile.fragment.StoreBottomSheetOptionsFragment");
        bind("storeChangeSuccess", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.StoreChangeSuccessFragment");
        bind("storeLocatorIntro", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.StoreLocatorIntroFragment");
        bind("storeLocatorMap", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.StoreLocatorMapFragment");
        bind("storeLocatorMapHereMaps", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.StoreLocatorFragment");
        bind("storeSearch", CachePolicy.CONDITIONAL_USE_CACHE, 13, "it.galrivex.mobile.fragment.StoreSearchFragment");
        // storeSuggestions is the last BYPASS_CACHE entry. It pairs that strategy with flags 13,
        // the same flags as storeSearch above, which keeps CONDITIONAL_USE_CACHE.
        bind("storeSuggestions", CachePolicy.BYPASS_CACHE, 13, "it.galrivex.mobile.fragment.StoreSuggestionsFragment");
        bind("testItems", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.TestItemsFragment");
        bind("toolbarLoginTest", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ToolbarLoginTestFragment");
        bind("toolbarTestCompact", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.ToolbarTestCompactFragment");
        bind("tutorial", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.TutorialFragment");
        bind("twoFactorAuthNotifications", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.TwoFactorAuthNotificationsFragment");
        bind("virtualReceiptDetails", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.VirtualReceiptDetailsFragment");
        bind("virtualReceiptEnabled", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.VirtualReceiptEnabledFragment");
        bind("virtualReceiptList", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.VirtualReceiptListFragment");
        bind("voucherDetailsFlip", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.VoucherDetailsFlipFragment");
        bind("vouchersCustomized", CachePolicy.CONDITIONAL_USE_CACHE, 5, "it.galrivex.mobile.fragment.VouchersCustomizedFragment");
        bind("vouchersInfo", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.VouchersInfoFragment");
        bind("vouchersMain", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.VouchersMainFragment");
        // webview, webviewForche and webviewWithHtml carry identical ScreenLoader settings under
        // three keys, so a change meant for all of them has to be made on each line, together with
        // srWebView.
        bind("webview", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.webview.WebViewFragment");
        bind("webviewForche", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.webview.WebViewFragment");
        bind("webviewWithHtml", CachePolicy.CONDITIONAL_USE_CACHE, 1, "it.galrivex.mobile.fragment.webview.WebViewFragment");
    }

    /**
     * createEntry is called first, and its result takes the loader. The ScreenLoader only stores
     * strategy, flags and class name, so registering a key costs no reflection.
     */
    private void bind(String key, CachePolicy strategy, int flags, String fragmentClass) {
        createEntry(key).setValue(new ScreenLoader(strategy, flags, fragmentClass));
    }

    /**
     * Same pattern as bind, but the value is a NamedLoader, which defers even loading the loader
     * class until createView is first called.
     */
    private void load(String key, String loaderClass) {
        createEntry(key).setValue(new NamedLoader(loaderClass));
    }

    /** Creates the named class: a screen or loader joins the registry by name as soon as it is in the build. */
    static Object instantiate(String className) {
        // getDeclaredConstructor() asks for a no-argument constructor. A class without one throws
        // NoSuchMethodException, a ReflectiveOperationException, and ends in the same
        // IllegalStateException as a missing class.
        try {
            // Class.forName runs the static initialiser on first load; an error raised there is an
            // Error, not a ReflectiveOperationException, and passes this catch. An exception
            // thrown by the constructor arrives wrapped in InvocationTargetException and is
            // caught.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // The cause is kept, so the stack trace shows whether the class was absent, lacked a
            // usable constructor or failed while being built.
            throw new IllegalStateException("Screen class not in the build: " + className, e);
        }
    }

    /** Builds a new fragment of one screen on each call. */
    public static final class ScreenLoader extends FragmentLoaderBase {

        /**
         * Fully qualified class name, resolved anew on each createFragment call rather than once.
         */
        private final String fragmentClass;

        public ScreenLoader(CachePolicy strategy, int flags, String fragmentClass) {
            // Strategy and flags go to FragmentLoaderBase unchanged; this class keeps only the
            // name.
            super(strategy, flags);
            this.fragmentClass = fragmentClass;
        }

        @Override
        public CommonBaseFragment2 createFragment() {
            // The cast is checked at run time: a class that exists but is not a
            // CommonBaseFragment2 throws ClassCastException here, not the IllegalStateException
            // from instantiate.
            return (CommonBaseFragment2) instantiate(fragmentClass);
        }
    }

    /** A screen with a loader class of its own in app.fragment.loader: that loader, made on first use. */
    public static final class NamedLoader implements ViewFactory {

        private final String loaderClass;
        /**
         * Null until the first successful createView; after that it holds the one loader instance
         * this entry forwards to.
         */
        private ViewFactory loader;

        public NamedLoader(String loaderClass) {
            this.loaderClass = loaderClass;
        }

        @Override
        public CommonBaseFragment2 createView(ViewParams params) {
            // If instantiate throws, the field stays null and the next call tries again. Once it
            // is set, the same loader serves every later call, so any state it keeps is shared by
            // all screens built for this key.
            if (loader == null) {
                // A loader class that is not a ViewFactory fails this cast with
                // ClassCastException, which leaves the field null.
                loader = (ViewFactory) instantiate(loaderClass);
            }
            // params go to the loader unchanged, and its fragment is returned as is; NamedLoader
            // caches only the loader, not the fragments.
            return loader.createView(params);
        }
    }
}
