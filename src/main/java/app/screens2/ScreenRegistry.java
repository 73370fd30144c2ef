/*
 * Builds a lookup from screen key strings to provider objects by filling the ValueSet it extends,
 * and does all of it in the no-argument constructor. Each statement creates an entry under one key
 * with createEntry and at once binds a provider instance to it, so every binding exists as soon as
 * construction finishes and this class adds nothing later. Every provider but one is constructed
 * inline for a single key. One instance is shared by four web-view keys. The class declares no
 * fields, so all of its state lives in the inherited entries.
 */
package app.screens2;

import app.databinding.ValueStore;

import app.fragment.loader.BypassCacheFragmentProvider01;
import app.fragment.loader.BypassCacheFragmentProvider02;
import app.fragment.loader.BypassCacheFragmentProvider03;
import app.fragment.loader.BypassCacheFragmentProvider04;
import app.fragment.loader.BypassCacheFragmentProvider05;
import app.fragment.loader.BypassCacheLevel13FactoryA;
import app.fragment.loader.BypassCacheLevel13FactoryB;
import app.fragment.loader.CatalogFiltersFactory;
import app.fragment.loader.ConditionalCacheFragmentProvider01;
import app.fragment.loader.ConditionalCacheFragmentProvider02;
import app.fragment.loader.ConditionalCacheFragmentProvider03;
import app.fragment.loader.ConditionalCacheFragmentProvider04;
import app.fragment.loader.ConditionalCacheFragmentProvider05;
import app.fragment.loader.ConditionalCacheFragmentProvider06;
import app.fragment.loader.ConditionalCacheFragmentProvider07;
import app.fragment.loader.ConditionalCacheFragmentProvider08;
import app.fragment.loader.ConditionalCacheFragmentProvider09;
import app.fragment.loader.ConditionalCacheFragmentProvider10;
import app.fragment.loader.ConditionalCacheFragmentProvider11;
import app.fragment.loader.ConditionalCacheFragmentProvider12;
import app.fragment.loader.ConditionalCacheFragmentProvider13;
import app.fragment.loader.ConditionalCacheFragmentProvider14;
import app.fragment.loader.ConditionalCacheFragmentProvider15;
import app.fragment.loader.ConditionalCacheFragmentProvider16;
import app.fragment.loader.ConditionalCacheFragmentProvider17;
import app.fragment.loader.ConditionalCacheFragmentProvider18;
import app.fragment.loader.ConditionalCacheFragmentProvider19;
import app.fragment.loader.ConditionalCacheFragmentProvider20;
import app.fragment.loader.ConditionalCacheFragmentProvider21;
import app.fragment.loader.ConditionalCacheFragmentProvider22;
import app.fragment.loader.ConditionalCacheFragmentProvider23;
import app.fragment.loader.ConditionalCacheFragmentProvider24;
import app.fragment.loader.ConditionalCacheFragmentProvider25;
import app.fragment.loader.ConditionalCacheFragmentProvider26;
import app.fragment.loader.ConditionalCacheFragmentProvider27;
import app.fragment.loader.ConditionalCacheFragmentProvider28;
import app.fragment.loader.ConditionalCacheFragmentProvider29;
import app.fragment.loader.ConditionalCacheFragmentProvider30;
import app.fragment.loader.ConditionalCacheFragmentProvider31;
import app.fragment.loader.ConditionalCacheFragmentProvider32;
import app.fragment.loader.ConditionalCacheFragmentProvider33;
import app.fragment.loader.ConditionalCacheFragmentProvider34;
import app.fragment.loader.ConditionalCacheFragmentProvider35;
import app.fragment.loader.ConditionalCacheFragmentProvider36;
import app.fragment.loader.ConditionalCacheFragmentProvider37;
import app.fragment.loader.ConditionalCacheFragmentProvider38;
import app.fragment.loader.ConditionalCacheFragmentProvider39;
import app.fragment.loader.ConditionalCacheFragmentProvider40;
import app.fragment.loader.ConditionalCacheFragmentProvider41;
import app.fragment.loader.ConditionalCacheFragmentProvider42;
import app.fragment.loader.ConditionalCacheFragmentProvider43;
import app.fragment.loader.ConditionalCacheFragmentProvider44;
import app.fragment.loader.ConditionalCacheFragmentProvider45;
import app.fragment.loader.ConditionalCacheFragmentProvider46;
import app.fragment.loader.ConditionalCacheFragmentProvider47;
import app.fragment.loader.ConditionalCacheFragmentProvider48;
import app.fragment.loader.ConditionalCacheFragmentProvider49;
import app.fragment.loader.ConditionalCacheFragmentProvider50;
import app.fragment.loader.ConditionalCacheFragmentProvider51;
import app.fragment.loader.ConditionalCacheFragmentProvider52;
import app.fragment.loader.ConditionalCacheFragmentProvider53;
import app.fragment.loader.ConditionalCacheFragmentProvider54;
import app.fragment.loader.ConditionalCacheFragmentProvider55;
import app.fragment.loader.ConditionalCacheFragmentProvider56;
import app.fragment.loader.ConditionalCacheFragmentProvider57;
import app.fragment.loader.ConditionalCacheFragmentProvider58;
import app.fragment.loader.ConditionalCacheFragmentProvider59;
import app.fragment.loader.ConditionalCacheFragmentProvider60;
import app.fragment.loader.ConditionalCacheLevel1Factory;
import app.fragment.loader.ConditionalCacheLevel1FactoryA;
import app.fragment.loader.ConditionalCacheLevel1FactoryB;
import app.fragment.loader.ConditionalCacheLevel1FactoryC;
import app.fragment.loader.ConditionalCacheLevel1FactoryD;
import app.fragment.loader.ConditionalCacheLevel1FactoryE;
import app.fragment.loader.ConditionalCacheLevel1FactoryF;
import app.fragment.loader.ConditionalCacheLevel1FactoryG;
import app.fragment.loader.ConditionalCacheLevel1FactoryH;
import app.fragment.loader.ConditionalCacheLevel1FactoryI;
import app.fragment.loader.ConditionalCacheLevel1FactoryJ;
import app.fragment.loader.ConditionalCacheLevel1FactoryK;
import app.fragment.loader.ConditionalCacheLevel1FactoryL;
import app.fragment.loader.ConditionalCacheLevel1WebViewFactory;
import app.fragment.loader.ConditionalCacheLevel13FactoryA;
import app.fragment.loader.ConditionalCacheLevel13FactoryB;
import app.fragment.loader.ConditionalCacheLevel13FactoryC;
import app.fragment.loader.ConditionalCacheLevel17FactoryA;
import app.fragment.loader.ConditionalCacheLevel17FactoryB;
import app.fragment.loader.ConditionalCacheLevel25FactoryA;
import app.fragment.loader.ConditionalCacheLevel25FactoryB;
import app.fragment.loader.ConditionalCacheLevel5FactoryA;
import app.fragment.loader.ConditionalCacheLevel5FactoryB;
import app.fragment.loader.ConditionalCacheLevel5FactoryC;
import app.fragment.loader.FragmentLoader01;
import app.fragment.loader.FragmentLoader02;
import app.fragment.loader.FragmentLoader03;
import app.fragment.loader.FragmentLoader04;
import app.fragment.loader.FragmentLoader05;
import app.fragment.loader.FragmentLoader06;
import app.fragment.loader.FragmentLoader07;
import app.fragment.loader.FragmentLoader08;
import app.fragment.loader.FragmentLoader09;
import app.fragment.loader.FragmentLoader10;
import app.fragment.loader.FragmentLoader11;
import app.fragment.loader.FragmentLoader12;
import app.fragment.loader.FragmentLoader13;
import app.fragment.loader.FragmentLoader14;
import app.fragment.loader.FragmentLoader15;
import app.fragment.loader.FragmentLoader16;
import app.fragment.loader.FragmentLoader17;
import app.fragment.loader.FragmentLoader18;
import app.fragment.loader.FragmentLoader19;
import app.fragment.loader.FragmentLoader20;
import app.fragment.loader.FragmentLoader21;
import app.fragment.loader.FragmentLoader22;
import app.fragment.loader.FragmentLoader23;
import app.fragment.loader.FragmentLoader24;
import app.fragment.loader.FragmentLoader25;
import app.fragment.loader.FragmentLoader26;
import app.fragment.loader.FragmentLoader27;
import app.fragment.loader.FragmentLoader28;
import app.fragment.loader.FragmentLoader29;
import app.fragment.loader.FragmentLoader30;
import app.fragment.loader.FragmentLoader31;
import app.fragment.loader.FragmentLoader32;
import app.fragment.loader.FragmentLoader33;
import app.fragment.loader.FragmentLoader34;
import app.fragment.loader.FragmentLoader35;
import app.fragment.loader.FragmentLoader36;
import app.fragment.loader.FragmentLoader37;
import app.fragment.loader.FragmentLoader38;
import app.fragment.loader.FragmentLoader39;
import app.fragment.loader.FragmentLoader40;
import app.fragment.loader.FragmentLoader41;
import app.fragment.loader.FragmentLoader42;
import app.fragment.loader.FragmentLoader43;
import app.fragment.loader.FragmentLoader44;
import app.fragment.loader.FragmentLoader45;
import app.fragment.loader.FragmentLoader46;
import app.fragment.loader.FragmentLoader47;
import app.fragment.loader.FragmentLoader48;
import app.fragment.loader.FragmentLoader49;
import app.fragment.loader.FragmentLoader50;
import app.fragment.loader.FragmentLoader51;
import app.fragment.loader.FragmentLoader52;
import app.fragment.loader.FragmentLoader53;
import app.fragment.loader.FragmentLoader54;
import app.fragment.loader.FragmentLoader55;
import app.fragment.loader.FragmentLoader56;
import app.fragment.loader.FragmentLoader57;
import app.fragment.loader.FragmentLoader58;
import app.fragment.loader.FragmentLoader59;
import app.fragment.loader.FragmentLoader60;
import app.fragment.loader.FragmentLoader61;
import app.fragment.loader.FragmentLoader62;
import app.fragment.loader.FragmentLoader63;
import app.fragment.loader.FragmentLoader64;
import app.fragment.loader.FragmentLoader65;
import app.fragment.loader.FragmentLoader66;
import app.fragment.loader.OfflineCacheLevel5Factory;

// Binds each screen key to the provider that builds it.
public class ScreenRegistry extends ValueStore.ValueSet {

    /**
     * All registration happens in this body, so constructing the object is the only call needed
     * before its entries can be used; this class offers no separate init step and no way to add or
     * remove a key afterwards. Every line chains bind onto whatever createEntry returns, so
     * createEntry must hand back a usable entry for each key. If it returned null, the constructor
     * would stop with a NullPointerException and the registry would never reach its caller.
     */
    public ScreenRegistry() {
        // The statements follow no order by key or by provider class, so search for the exact key
        // string before adding or changing a screen. Keep each key unique in this list: what a
        // repeated key would do is decided inside createEntry, not here.
        createEntry("requestsMain").bind(new ConditionalCacheFragmentProvider38());
        // Keys starting with "prespe" are bound to providers from several different families
        // (FragmentLoader, ConditionalCacheFragmentProvider, ConditionalCacheLevel1Factory and
        // BypassCacheLevel13Factory types), so a shared key prefix says nothing about which
        // provider class backs a key.
        createEntry("prespeEnabled").bind(new FragmentLoader54());
        createEntry("virtualReceiptDetails").bind(new ConditionalCacheFragmentProvider04());
        createEntry("flyersGridProducts").bind(new ConditionalCacheFragmentProvider10());
        createEntry("bottomSheetPickerOptions").bind(new ConditionalCacheFragmentProvider26());
        createEntry("profileNotificationsSettings").bind(new ConditionalCacheFragmentProvider24());
        // A typical binding pairs "splash" with a fresh FragmentLoader29. A new screen follows the
        // same one-line pattern: pick an unused key, create its entry, and bind a newly
        // constructed provider.
        createEntry("splash").bind(new FragmentLoader29());
        createEntry("virtualReceiptList").bind(new ConditionalCacheFragmentProvider09());
        createEntry("paymentsMethodsEnableOTP").bind(new FragmentLoader04());
        createEntry("indeterminateProgressSpinner").bind(new ConditionalCacheFragmentProvider40());
        createEntry("simpleChoiceDialog").bind(new FragmentLoader23());
        // Providers come from several class families: ConditionalCacheFragmentProvider,
        // FragmentLoader, the ConditionalCacheLevel factories, BypassCache types,
        // OfflineCacheLevel5Factory and CatalogFiltersFactory. Every one of them is passed to the
        // same bind call, so any replacement provider must be a type that bind accepts.
        createEntry("shoppingListProductList").bind(new ConditionalCacheLevel1FactoryI());
        // "fidatyOroTransactions" and later "fidelityOroPin" begin differently; they are distinct
        // strings, so a lookup has to use each spelling exactly as written here.
        createEntry("fidatyOroTransactions").bind(new FragmentLoader51());
        createEntry("pspGenericPopup").bind(new ConditionalCacheFragmentProvider52());
        createEntry("shoppingCreateList").bind(new ConditionalCacheFragmentProvider60());
        createEntry("flyerViewer").bind(new FragmentLoader62());
        createEntry("toolbarLoginTest").bind(new FragmentLoader58());
        // "preferencesStep2" and the later "preferencesStep2Picker" are separate keys bound to
        // unrelated classes (FragmentLoader28 and ConditionalCacheFragmentProvider29), so changing
        // one does not change the other.
        createEntry("preferencesStep2").bind(new FragmentLoader28());
        createEntry("catalogVirtualRewards").bind(new FragmentLoader06());
        createEntry("shoppingListEditPartecipants").bind(new ConditionalCacheLevel1FactoryE());
        createEntry("findStore").bind(new FragmentLoader56());
        createEntry("shoppingListSharedUsers").bind(new FragmentLoader17());
        createEntry("profileMain").bind(new ConditionalCacheFragmentProvider20());
        // "paymentWebView" gets its own ConditionalCacheLevel1WebViewFactory instance, separate
        // from the provider shared by the four web-view keys further down, so edits to that shared
        // object never reach this key.
        createEntry("paymentWebView").bind(new ConditionalCacheLevel1WebViewFactory());
        createEntry("storeSearch").bind(new ConditionalCacheFragmentProvider46());
        createEntry("profileContactUs").bind(new ConditionalCacheFragmentProvider12());
        createEntry("testItems").bind(new FragmentLoader55());
        createEntry("fidelityOroPin").bind(new FragmentLoader39());
        // Both "catalogMain" and "shoppingListProductList" above use lettered
        // ConditionalCacheLevel1Factory classes. Each letter, and the unlettered
        // ConditionalCacheLevel1Factory, is a distinct class, and each is bound to one key in this
        // list.
        createEntry("catalogMain").bind(new ConditionalCacheLevel1FactoryH());
        createEntry("shoppingListBelritraScanner").bind(new FragmentLoader05());
        // "paymentsMethods" and the later "paymentMethodsEnabled" differ by one letter in their
        // first word, and they map to different providers (FragmentLoader13 and
        // ConditionalCacheLevel1FactoryG).
        createEntry("paymentsMethods").bind(new FragmentLoader13());
        createEntry("nativeBarcode").bind(new ConditionalCacheFragmentProvider36());
        // "error" and "errorLocalClass" are two keys with two providers
        // (ConditionalCacheFragmentProvider30 and 42); the same split exists for
        // "loaderLocalClass", which has its own provider.
        createEntry("error").bind(new ConditionalCacheFragmentProvider30());
        createEntry("fidelityMain").bind(new FragmentLoader15());
        createEntry("prespeHome").bind(new BypassCacheLevel13FactoryB());
        // The deletion keys share a level number but not a class: "shoppingListDeleteList" gets
        // ConditionalCacheLevel17FactoryA and "shoppingListDeleteProduct" gets FactoryB.
        createEntry("shoppingListDeleteList").bind(new ConditionalCacheLevel17FactoryA());
        // Likewise "shoppingListProductActions" and "shoppingListProductQuantity" use the A and B
        // classes of the Level25 family.
        createEntry("shoppingListProductActions").bind(new ConditionalCacheLevel25FactoryA());
        createEntry("passwordRecovery").bind(new ConditionalCacheFragmentProvider48());
        createEntry("passwordRecoveryResult").bind(new ConditionalCacheFragmentProvider50());
        createEntry("preferencesStep1").bind(new FragmentLoader25());
        createEntry("tutorial").bind(new FragmentLoader64());
        createEntry("shoppingListSettings").bind(new FragmentLoader11());
        createEntry("fidatyOroInfo").bind(new FragmentLoader09());
        createEntry("flyersGridProductsFilters").bind(new ConditionalCacheFragmentProvider02());
        createEntry("catalogRewardDetails").bind(new ConditionalCacheLevel1FactoryJ());
        createEntry("loaderLocalClass").bind(new ConditionalCacheFragmentProvider43());
        createEntry("determinedProgressSpinner").bind(new ConditionalCacheFragmentProvider34());
        createEntry("flyersGridProductDetails").bind(new ConditionalCacheFragmentProvider11());
        createEntry("closeDialog").bind(new ConditionalCacheFragmentProvider55());
        createEntry("profileSupportMain").bind(new ConditionalCacheFragmentProvider33());
        createEntry("paymentsMethodsEnablePhone").bind(new FragmentLoader10());
        createEntry("preferencesStep3").bind(new FragmentLoader31());
        createEntry("notificationsMain").bind(new ConditionalCacheLevel13FactoryA());
        createEntry("fidelityOroMain").bind(new FragmentLoader33());
        createEntry("paymentsMethodsEnablePIN").bind(new FragmentLoader07());
        createEntry("myShoppingMain").bind(new ConditionalCacheFragmentProvider59());
        createEntry("shoppingListProductSort").bind(new ConditionalCacheLevel1Factory());
        createEntry("toolbarTestCompact").bind(new FragmentLoader61());
        // "login" is bound to a BypassCache provider. Five BypassCacheFragmentProvider classes and
        // two BypassCacheLevel13 factories are used, each for a single key in this list.
        createEntry("login").bind(new BypassCacheFragmentProvider04());
        createEntry("myFidatyCard").bind(new ConditionalCacheFragmentProvider53());
        createEntry("errorLocalClass").bind(new ConditionalCacheFragmentProvider42());
        createEntry("profileLegalInfo").bind(new ConditionalCacheFragmentProvider16());
        createEntry("shoppingListReorderProducts").bind(new FragmentLoader02());
        createEntry("fidatyOroLock").bind(new FragmentLoader30());
        createEntry("prestoSpesaTutorial").bind(new FragmentLoader57());
        // This one provider object is built once and bound to four keys. It is the only instance
        // in the constructor reused across entries, so any state it keeps is common to "webview",
        // "webviewWithHtml", "webviewForche" and "srWebView". To give one of these keys separate
        // behaviour, bind it to a new instance instead of editing this class.
        ConditionalCacheFragmentProvider47 webviewAndShit = new ConditionalCacheFragmentProvider47();
        // These four bindings must stay below the local variable's declaration, or the constructor
        // will not compile.
        createEntry("webview").bind(webviewAndShit);
        createEntry("webviewWithHtml").bind(webviewAndShit);
        createEntry("webviewForche").bind(webviewAndShit);
        createEntry("srWebView").bind(webviewAndShit);
        // The reservation flow spans three keys with three classes:
        // "catalogRewardsReservationVariants", "catalogRewardReservation" on the next line, and
        // "catalogRewardReservationSuccess" further down.
        createEntry("catalogRewardsReservationVariants").bind(new ConditionalCacheFragmentProvider32());
        createEntry("catalogRewardReservation").bind(new ConditionalCacheLevel13FactoryC());
        // "selfRefreshingWebview" does not use the shared web-view instance above; it has its own
        // BypassCacheFragmentProvider05.
        createEntry("selfRefreshingWebview").bind(new BypassCacheFragmentProvider05());
        createEntry("requestBarcode").bind(new ConditionalCacheFragmentProvider35());
        createEntry("profileAccountSecurity").bind(new ConditionalCacheFragmentProvider06());
        createEntry("shoppingListDeleteProduct").bind(new ConditionalCacheLevel17FactoryB());
        createEntry("prespeEnableOTP").bind(new FragmentLoader49());
        createEntry("profileAccountConsents").bind(new ConditionalCacheFragmentProvider08());
        createEntry("shoppingListSearchProducts").bind(new FragmentLoader08());
        createEntry("productPositionResults").bind(new FragmentLoader66());
        createEntry("findStoreFilter").bind(new FragmentLoader35());
        createEntry("shoppingListProductQuantity").bind(new ConditionalCacheLevel25FactoryB());
        // Several map screens come in plain and "HereMaps" pairs, each with its own loader:
        // "storeLocatorMap" and "storeLocatorMapHereMaps" (44 and 38), "showStoreMap" and
        // "showStoreMapHereMaps" (47 and 50), "findStore" and "findStoreHereMaps" (56 and 59).
        createEntry("storeLocatorMapHereMaps").bind(new FragmentLoader38());
        createEntry("genericForm").bind(new ConditionalCacheFragmentProvider27());
        createEntry("preferencesStep5").bind(new FragmentLoader37());
        createEntry("showStoreMap").bind(new FragmentLoader47());
        createEntry("home").bind(new ConditionalCacheFragmentProvider37());
        createEntry("fidatyOroSettings").bind(new FragmentLoader48());
        createEntry("fidelityOroData").bind(new FragmentLoader27());
        // "shoppingProductsList" and "shoppingListProductList" are close in spelling but are
        // different keys with different factories (Level1FactoryL and Level1FactoryI).
        createEntry("shoppingProductsList").bind(new ConditionalCacheLevel1FactoryL());
        createEntry("storeLocatorMap").bind(new FragmentLoader44());
        createEntry("genericSearchPicker").bind(new BypassCacheFragmentProvider03());
        createEntry("myStore").bind(new BypassCacheLevel13FactoryA());
        createEntry("genericSearch").bind(new BypassCacheFragmentProvider02());
        createEntry("fidatyOroActivation").bind(new FragmentLoader18());
        createEntry("profileAccountDetails").bind(new ConditionalCacheFragmentProvider03());
        createEntry("prespeOpenWarning").bind(new FragmentLoader60());
        createEntry("vouchersCustomized").bind(new ConditionalCacheFragmentProvider17());
        // The three Level5 factories are spread over payment keys: A for
        // "paymentNotificationRequest", B for "paymentNotificationsStatus", C for
        // "paymentsLaEsse".
        createEntry("paymentNotificationsStatus").bind(new ConditionalCacheLevel5FactoryB());
        createEntry("storeBottomSheetDetails").bind(new ConditionalCacheFragmentProvider18());
        createEntry("catalogRewards").bind(new FragmentLoader03());
        createEntry("preferencesStep4").bind(new FragmentLoader34());
        createEntry("sampleDialog").bind(new FragmentLoader19());
        createEntry("galrivexJob").bind(new ConditionalCacheFragmentProvider45());
        createEntry("shoppingListZxingScanner").bind(new FragmentLoader20());
        createEntry("vouchersMain").bind(new ConditionalCacheFragmentProvider25());
        createEntry("servicesDetails").bind(new ConditionalCacheFragmentProvider49());
        createEntry("prespeEnablePhone").bind(new FragmentLoader52());
        createEntry("flyersGridMain").bind(new BypassCacheFragmentProvider01());
        createEntry("simpleChoiceDialogWithCloseButton").bind(new FragmentLoader26());
        createEntry("paymentNotificationRequest").bind(new ConditionalCacheLevel5FactoryA());
        // "catalogFilters" is the only key bound to a CatalogFiltersFactory.
        createEntry("catalogFilters").bind(new CatalogFiltersFactory());
        createEntry("storeSuggestions").bind(new FragmentLoader53());
        createEntry("backupBarcode").bind(new ConditionalCacheFragmentProvider39());
        createEntry("flyersGridCategories").bind(new ConditionalCacheFragmentProvider05());
        createEntry("myShoppingEnablePrespeMain").bind(new ConditionalCacheFragmentProvider56());
        createEntry("preferencesStep2Picker").bind(new ConditionalCacheFragmentProvider29());
        createEntry("paymentsPrepaidCards").bind(new FragmentLoader16());
        createEntry("sample").bind(new ConditionalCacheFragmentProvider41());
        createEntry("sampleSiren").bind(new ConditionalCacheFragmentProvider44());
        createEntry("storeLocatorIntro").bind(new FragmentLoader41());
        createEntry("flyersGridAddToShoppingList").bind(new FragmentLoader65());
        createEntry("genericAlert").bind(new ConditionalCacheFragmentProvider19());
        createEntry("showStoreMapHereMaps").bind(new FragmentLoader50());
        createEntry("twoFactorAuthNotifications").bind(new ConditionalCacheFragmentProvider01());
        // "shoppingMasterList" is the only key bound to an OfflineCacheLevel5Factory.
        createEntry("shoppingMasterList").bind(new OfflineCacheLevel5Factory());
        createEntry("vouchersInfo").bind(new ConditionalCacheFragmentProvider21());
        createEntry("notificationsDetails").bind(new ConditionalCacheLevel1FactoryB());
        createEntry("storeChangeSuccess").bind(new FragmentLoader32());
        createEntry("shoppingListActions").bind(new ConditionalCacheFragmentProvider54());
        createEntry("prestospesaExitDialog").bind(new FragmentLoader63());
        createEntry("virtualReceiptEnabled").bind(new ConditionalCacheFragmentProvider07());
        createEntry("genericDialogWithList").bind(new ConditionalCacheFragmentProvider23());
        createEntry("servicesMain").bind(new ConditionalCacheFragmentProvider51());
        createEntry("voucherDetailsFlip").bind(new ConditionalCacheFragmentProvider13());
        createEntry("shoppingListCameraDisclaimer").bind(new ConditionalCacheFragmentProvider57());
        createEntry("preferencesStep7").bind(new FragmentLoader43());
        createEntry("fidatyOroNotifications").bind(new FragmentLoader36());
        createEntry("forcedUpdate").bind(new ConditionalCacheFragmentProvider15());
        createEntry("findStoreHereMaps").bind(new FragmentLoader59());
        createEntry("onboarding").bind(new ConditionalCacheLevel1FactoryD());
        createEntry("fidatyOroActivationSuccess").bind(new FragmentLoader24());
        createEntry("shoppingListUsersAdd").bind(new FragmentLoader14());
        createEntry("profileSupportFAQ").bind(new ConditionalCacheFragmentProvider31());
        createEntry("profilePrivacy").bind(new ConditionalCacheFragmentProvider28());
        // For the preference steps, the step number maps to loader numbers spaced by three: steps
        // 0 through 7 use FragmentLoader22, 25, 28, 31, 34, 37, 40 and 43. Nothing in the code
        // depends on that spacing; the number only picks which class is instantiated.
        createEntry("preferencesStep0").bind(new FragmentLoader22());
        createEntry("catalogRewardReservationSuccess").bind(new ConditionalCacheLevel1FactoryK());
        createEntry("prespeEnableInfo").bind(new FragmentLoader46());
        createEntry("paymentMethodsEnabled").bind(new ConditionalCacheLevel1FactoryG());
        createEntry("paymentsLaEsse").bind(new ConditionalCacheLevel5FactoryC());
        createEntry("prespeDetail").bind(new ConditionalCacheFragmentProvider58());
        createEntry("prespeWelcome").bind(new ConditionalCacheLevel1FactoryC());
        // "fidelityBalance", "fidelityMain", "fidelityOroPin" and the other fidelity keys are
        // bound here to plain FragmentLoader classes, while "fidelityPointsDonation" and its
        // success screen use Level13 and Level1 factories.
        createEntry("fidelityBalance").bind(new FragmentLoader12());
        createEntry("fidatyOroPlafond").bind(new FragmentLoader42());
        createEntry("bottomSheetList").bind(new ConditionalCacheFragmentProvider14());
        createEntry("fidatyOroActivationOtp").bind(new FragmentLoader21());
        createEntry("prespeEnding").bind(new ConditionalCacheLevel1FactoryA());
        createEntry("storeBottomSheetOptions").bind(new ConditionalCacheFragmentProvider22());
        createEntry("preferencesStep6").bind(new FragmentLoader40());
        createEntry("paymentsMain").bind(new FragmentLoader01());
        createEntry("fidelityPointsDonationSuccess").bind(new ConditionalCacheLevel1FactoryF());
        createEntry("fidatyOroPlafondCompleted").bind(new FragmentLoader45());
        // This class never reads back any entry it creates, so it puts no order among these
        // bindings itself; a new binding can go anywhere in the body, provided its key is not
        // already in the list.
        createEntry("fidelityPointsDonation").bind(new ConditionalCacheLevel13FactoryB());
    }
}
