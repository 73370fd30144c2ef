/*
 * Registers this application scope's object graph with Toothpick, mapping each service interface
 * to its implementation or to a provider that builds it. Most bindings are singletons. The
 * encrypted SharedPreferences, DataCache, StyleSheet and LinksManager built here feed several of
 * the other providers, so one lookup can construct a chain of them on first use. The credential
 * manager, two-factor handler and headers manager are not built here: they come from the running
 * application's Hilt-generated AppComponent, so generation A and generation B share one session.
 * That lookup requires the application context to be a GeneratedComponentManagerHolder whose
 * component is an AppComponent.
 */
package it.galrivex.mobile.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.GalrivexNotificationBuilder;
import it.galrivex.mobile.GalrivexSectionTransitionRegistry;
import it.galrivex.mobile.ImageLoaderImpl;
import it.galrivex.mobile.MarketingCloudImpl;
import it.galrivex.mobile.R;
import it.galrivex.mobile.RecaptchaImpl;
import it.galrivex.mobile.appuni.AppContext;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.accessibility.dictionary.DictionaryHelper;
import it.galrivex.mobile.appuni.accessibility.dictionary.DictionaryWrapper;
import it.galrivex.mobile.appuni.binding.AppDataBindingModule;
import it.galrivex.mobile.appuni.binding.UiElementsFactory;
import it.galrivex.mobile.appuni.masterpass.GalrivexMasterpassServiceManager;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.util.BatteryManager2;
import it.galrivex.mobile.appuni.util.GalrivexBatteryManager;
import it.galrivex.mobile.appuni.util.GalrivexDialogBuilder;
import it.galrivex.mobile.appuni.util.ToastBuilderImpl;
import it.galrivex.mobile.appuni.util.GalrivexInAppNotificationsTracker;
import it.galrivex.mobile.appuni.util.InAppNotificationsTracker;
import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.Recaptcha;
import it.galrivex.mobile.commonassets.Siren;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.DefaultDataBindingModule;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.StyleSheetFactory;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;
import it.galrivex.mobile.commonassets.binding.core.DataBindingModule;
import it.galrivex.mobile.commonassets.binding.core.FragmentFactorySet;
import it.galrivex.mobile.commonassets.binding.core.FragmentFactorySetImpl;
import it.galrivex.mobile.commonassets.binding.core.UiFactory;
import it.galrivex.mobile.commonassets.binding.core.UiFactorySetImpl;
import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecuter;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.galrivex.logging.GalrivexLogManager;
import it.galrivex.mobile.commonassets.log.LogManager;
import it.galrivex.mobile.commonassets.navigation.Navigator;
import it.galrivex.mobile.commonassets.navigation.SectionNavigator;
import it.galrivex.mobile.commonassets.navigation.SirenNavigator;
import it.galrivex.mobile.commonassets.navigation.TransitionAnimator;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculator;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculatorImpl;
import it.galrivex.mobile.commonassets.navigation.section.NavigationSections;
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcher;
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcherContract;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener;
import it.galrivex.mobile.commonassets.net.business.ConstantsEntityProcessor;
import it.galrivex.mobile.commonassets.net.business.EntityProcessor;
import it.galrivex.mobile.commonassets.net.business.HeadersManager;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.LinksManager;
import it.galrivex.mobile.commonassets.net.business.LinksManagerImpl;
import it.galrivex.mobile.commonassets.net.business.SirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.parser.gson.GsonSirenParser;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.ui.fragment.SirenBaseFragment;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.FileUtils;
import it.galrivex.mobile.commonassets.util.MiniEventBus;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.ToastBuilder;
import it.galrivex.mobile.datacache.DataCacheImpl;
import it.galrivex.mobile.routing.NavigationResolverImpl;
import it.galrivex.mobile.routing.UiFactoryElement;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Provider;

import net.idik.lib.cipher.so.CipherClient;

import android.util.LruCache;

import com.orm.SugarContext;
import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import app.di.AppComponent;
import app.res.ResourceIds;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import device.DeviceUtils;

import diskcache.DiskCache;
import diskcache.DiskCacheFactory;

import imageloader.ImageLoader;

import timber.log.Timber;

public class GalrivexApplicationScopeModule extends toothpick.config.Module {

	/**
	 * `.singleton()` on a class binding keeps one instance per scope. `.providesSingleton()` on a
	 * provider binding caches the first object the provider's get() returns. Bindings with
	 * neither, such as BatteryManager2, Navigator and BindingHolder, produce a fresh instance for
	 * each injection.
	 */
	public GalrivexApplicationScopeModule() {
		bind(SirenParser.class).to(GsonSirenParser.class).singleton();
		bind(SectionDispatcherContract.class).to(SectionDispatcher.class).singleton();

		// Both session bindings cache whatever instance the Hilt component hands out on first
		// lookup. Later injections keep that same object instead of asking the component again.
		bind(CredentialManager.class).toProvider(SessionCredentialManagerProvider.class).providesSingleton();
		bind(auth.Token2FaHandler.class).toProvider(SessionToken2FaProvider.class).providesSingleton();
		bind(ISirenUseCasesExecutor.class).to(SirenUseCasesExecutor.class).singleton();

		bind(DialogBuilder.class).to(GalrivexDialogBuilder.class).singleton();
		bind(ToastBuilder.class).to(ToastBuilderImpl.class).singleton();
		bind(NetworkConnectivityListener2.class).to(NetworkConnectivityListener.class).singleton();
		bind(EventBus.class).to(MiniEventBus.class).singleton();
		bind(SectionNavigator.class).to(TransitionAnimator.class).singleton();
		bind(TransitionMetadataCalculator.class).to(TransitionMetadataCalculatorImpl.class).singleton();
		bind(NotificationBuilder.class).to(GalrivexNotificationBuilder.class).singleton();

		bind(SpathExecutor.class).to(SpathExecuter.class).singleton();
		bind(spath.SpathExecutor.class).to(spath.DefaultSpathExecutor.class).singleton();
		// Generation A's fragments keep their stack in their activity: generation B's Siren fragment
		// manager, which their shared base also names, stands for none here (its only reader,
		// autoNavigate, is reached only with a generation B host activity; theirs is null).
		bind(it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager.class).toProviderInstance(() -> null);

		bind(NavigationSections.class).to(GalrivexSectionTransitionRegistry.class).singleton();

		bind(InAppNotificationsTracker.class).to(GalrivexInAppNotificationsTracker.class).singleton();

		bind(MasterpassServiceManager.class).to(GalrivexMasterpassServiceManager.class).singleton();

		// This binding has no scope, so every injection of BatteryManager2 gets its own
		// GalrivexBatteryManager.
		bind(BatteryManager2.class).to(GalrivexBatteryManager.class);

		bind(DataCache.class).toProvider(DataCacheProvider.class).providesSingleton();
		bind(ImageLoader.class).toProvider(ImageLoaderProvider.class).providesSingleton();
		bind(HeadersManager.class).toProvider(HeadersManagerProvider.class).providesSingleton();
		bind(SharedPreferences.class).toProvider(SharedPreferencesProvider.class).providesSingleton();
		bind(Navigator.NavigationResolver.class).toProvider(NavigationResolverProvider.class).providesSingleton();
		bind(LinksManager.class).toProvider(LinksManagerProvider.class).providesSingleton();
		bind(StyleSheet.class).toProvider(SimpleStyleSheetProvider.class).providesSingleton();
		bind(EntityProcessor.class).toProvider(ConstantsSirenEntityProcessorProvider.class).providesSingleton();
		bind(LogManager.class).toProvider(GalrivexLogManagerProvider.class).providesSingleton();
		// Navigator is unscoped, so each injection builds a new SirenNavigator from the singletons
		// it depends on.
		bind(Navigator.class).to(SirenNavigator.class);
		// Neither the provider nor its result is scoped here, so every BindingHolder injection
		// runs SirenDataBindingContextProvider.get() and receives a new data-binding context.
		bind(BindingHolder.class).toProvider(SirenDataBindingContextProvider.class);

		// The name comes from the nested annotation's binary name with '$' swapped for '.'. This
		// gives the dotted form, for example Siren.UiElementsSet rather than Siren$UiElementsSet,
		// under which an injection point annotated @Siren.UiElementsSet looks the binding up.
		// SirenDataBindingContextProvider's constructor is one such injection point.
		toothpick.config.Binding.CanBeNamed uiElementsBinding = bind(ComponentRegistry.class);
		uiElementsBinding.withName(Siren.UiElementsSet.class.getName().replace('$', '.'));
		uiElementsBinding.toProvider(IFactorySetUIProvider.class);

		toothpick.config.Binding.CanBeNamed fragmentSetBinding = bind(FragmentFactorySet.class);
		fragmentSetBinding.withName(Siren.FragmentSet.class.getName().replace('$', '.'));
		// `.singleton()` here scopes the provider object, not its result. Every injection still
		// calls get() and receives a fresh FragmentFactorySetImpl built from the same router
		// instances.
		fragmentSetBinding.toProvider(IFactorySetFragmentProvider.class).singleton();

		bind(MarketingCloud.class).toProvider(MarketingCloudProvider.class).providesSingleton();

		bind(Recaptcha.class).toProvider(RecaptchaProvider.class).providesSingleton();
		bind(ClipboardHelper.class).toProvider(ClipboardProvider.class).providesSingleton();
		bind(AccessibilityDictionary.class).to(DictionaryWrapper.class).singleton();
		bind(DictionaryHelper.class)
				.toProvider(DictionaryHelperProvider.class)
				.providesSingleton();

	}

	/**
	 * Builds the accessibility dictionary helper from the application's Context and the encrypted
	 * SharedPreferences bound in this module.
	 */
	public static class DictionaryHelperProvider implements Provider<DictionaryHelper> {

		Context context;
		SharedPreferences preferences;

		@Inject
		public DictionaryHelperProvider(Context context, SharedPreferences preferences) {
			this.context = context;
			this.preferences = preferences;
		}

		@Override
		public DictionaryHelper get() {
			return new DictionaryHelper(context, preferences);
		}
	}

	/**
	 * ClipboardHelper needs no dependencies. Because of providesSingleton, get() runs once and its
	 * result is shared.
	 */
	public static class ClipboardProvider implements Provider<ClipboardHelper> {

		@Inject
		public ClipboardProvider() {
		}

		@Override
		public ClipboardHelper get() {
			return new ClipboardHelper();
		}
	}

	/**
	 * RecaptchaImpl is built from the Application together with AppConfig.
	 */
	public static class RecaptchaProvider implements Provider<Recaptcha> {

		private Application application;
		private AppConfig appConfig;

		@Inject
		public RecaptchaProvider(Application application, AppConfig appConfig) {
			this.application = application;
			this.appConfig = appConfig;
		}

		@Override
		public Recaptcha get() {
			return new RecaptchaImpl(application, appConfig);
		}
	}

	public static class MarketingCloudProvider implements Provider<MarketingCloud> {

		private final Context context;
		private final CredentialManager credentialManager;
		private final SharedPreferences preferences;

		@Inject
		public MarketingCloudProvider(Context context, CredentialManager credentialManager, SharedPreferences preferences) {
			// The application context is stored rather than the injected one, so the singleton
			// MarketingCloud never holds an Activity.
			this.context = context.getApplicationContext();
			this.credentialManager = credentialManager;
			this.preferences = preferences;
		}

		@Override
		public MarketingCloud get() {
			return new MarketingCloudImpl(context, credentialManager, preferences);
		}
	}

	public static class GalrivexLogManagerProvider implements Provider<LogManager> {

		private final Context context;

		@Inject
		public GalrivexLogManagerProvider(Context context) {
			// The application context is kept because the log manager lives for the whole scope as
			// a singleton.
			this.context = context.getApplicationContext();
		}

		@Override
		public LogManager get() {
			// The two numeric arguments are passed through unchanged to GalrivexLogManager.
			return new GalrivexLogManager(context, 500, 6);
		}
	}

	public static class ConstantsSirenEntityProcessorProvider implements Provider<EntityProcessor> {

		/**
		 * This is the same "constants" name that SimpleStyleSheetProvider passes to
		 * StyleSheetFactory, so the processor and the style sheet refer to one set of constants.
		 */
		private final String name = "constants";
		private final StyleSheet styleSheet;
		private final DataCache dataCache;
		private final SirenParser sirenParser;

		@Inject
		public ConstantsSirenEntityProcessorProvider(StyleSheet styleSheet, DataCache dataCache, SirenParser sirenParser) {
			this.styleSheet = styleSheet;
			this.dataCache = dataCache;
			this.sirenParser = sirenParser;
		}

		/**
		 * Asking for the EntityProcessor first resolves StyleSheet, which in turn resolves
		 * DataCache, which resolves SirenParser.
		 */
		@Override
		public EntityProcessor get() {
			return new ConstantsEntityProcessor(name, styleSheet, dataCache, sirenParser);
		}
	}

	public static class SimpleStyleSheetProvider implements Provider<StyleSheet> {

		private final Application application;
		private final DataCache dataCache;

		@Inject
		public SimpleStyleSheetProvider(Application application, DataCache dataCache) {
			this.application = application;
			this.dataCache = dataCache;
		}

		/**
		 * Reflects over every public field of ResourceIds, reads each one as a static int, and
		 * maps the resource's entry name to its id. For example, a field holding an id whose entry
		 * name is "title" produces "title" → id. If two fields resolve to the same entry name, the
		 * later field overwrites the earlier one.
		 */
		private Map<String, Integer> loadResourceIds(Application application) {
			Map<String, Integer> resourceIds = new HashMap<String, Integer>();
			Resources resources = application.getResources();
			for (Field field : ResourceIds.class.getFields()) {
				try {
					// The null target works only for static fields; an instance field throws and
					// falls into the catch block below.
					int resid = field.getInt(null);
					resourceIds.put(resources.getResourceEntryName(resid), resid);
				} catch (Exception e) {
					// A field that is not a readable static int, or whose id has no resource
					// entry, is logged and skipped. The map is still returned with the remaining
					// fields.
					Timber.e(e, "Error while getting resource %s", field);
				}
			}
			return resourceIds;
		}

		@Override
		public StyleSheet get() {
			// The reflection scan runs on every get(); with providesSingleton that means once per
			// scope.
			Map<String, Integer> resources = loadResourceIds(application);
			return StyleSheetFactory.create(application, "constants", dataCache, resources);
		}
	}

	/**
	 * Gives LinksManagerImpl the configured base URL.
	 */
	public static class LinksManagerProvider implements Provider<LinksManager> {

		private final AppConfig appConfig;

		@Inject
		public LinksManagerProvider(AppConfig appConfig) {
			this.appConfig = appConfig;
		}

		@Override
		public LinksManager get() {
			return new LinksManagerImpl(appConfig.getBaseUrl(), "");
		}
	}

	public static class DataCacheProvider implements Provider<DataCache> {

		private final Context context;
		private final AppConfig appConfig;
		private final SirenParser sirenParser;

		@Inject
		public DataCacheProvider(Context context, AppConfig appConfig, SirenParser sirenParser) {
			// The application context is kept so the long-lived cache never holds a shorter-lived
			// context.
			this.context = context.getApplicationContext();
			this.appConfig = appConfig;
			this.sirenParser = sirenParser;
		}

		/**
		 * Provides the scratch directory that DataCacheImpl receives alongside its two disk
		 * caches.
		 */
		private File createTempDir(Context context) {
			return FileUtils.createDefaultCacheDir(context, "temp-galrivex");
		}

		private DiskCache createSirenCache(Context context, AppConfig appConfig) {
			// The siren cache lives in the app-private directory from getDir(), while the file
			// cache goes through FileUtils.createDefaultCacheDir.
			File directory = context.getDir("siren-cache", Context.MODE_PRIVATE);
			// The size the cache may take in this directory's disk is passed as the last argument.
			long cacheSize = FileUtils.maxCacheSize(directory);
			try {
				// Both disk caches receive the same cache-key hash as their second argument, so
				// they follow the same AppConfig value.
				return DiskCacheFactory.create(directory, appConfig.getCacheKey().hashCode(), 1, cacheSize);
			} catch (IOException e) {
				// Opening the cache can fail with a checked IOException. Wrapping it turns that
				// failure into an unchecked exception that propagates out of get() and out of the
				// injection that triggered it.
				throw new IllegalStateException(e);
			}
		}


		/**
		 * Same construction as the siren cache, except the directory comes from
		 * FileUtils.createDefaultCacheDir and not from getDir().
		 */
		private DiskCache createFileCache(Context context, AppConfig appConfig) {
			File directory = FileUtils.createDefaultCacheDir(context, "file-cache");
			long cacheSize = FileUtils.maxCacheSize(directory);
			try {
				return DiskCacheFactory.create(directory, appConfig.getCacheKey().hashCode(), 1, cacheSize);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public DataCache get() {
			// Both disk caches and the temp directory are created before DataCacheImpl is
			// constructed, so any failure to open a cache aborts the whole DataCache.
			DiskCache sirenCache = createSirenCache(context, appConfig);
			DiskCache fileCache = createFileCache(context, appConfig);
			File tempDir = createTempDir(context);
			// Android's LruCache counts one unit per entry by default, so this in-memory layer
			// holds at most 20 CacheEntry objects before it evicts the least recently used.
			LruCache<String, DataCache.CacheEntry> entryCache = new LruCache<String, DataCache.CacheEntry>(20);
			return new DataCacheImpl(context, appConfig.getBaseUrl(), sirenCache, fileCache, tempDir, entryCache, sirenParser);
		}
	}


	public static class NavigationResolverProvider implements Provider<Navigator.NavigationResolver> {

		private final Application application;
		private final AppConfig appConfig;
		private final SharedPreferences preferences;

		private final TransitionMetadataCalculator transitionMetadataCalculator;
		private final SirenParser sirenParser;
		private final CredentialManager credentialManager;

		@Inject
		public NavigationResolverProvider(Application application, AppConfig appConfig, SharedPreferences preferences, TransitionMetadataCalculator transitionMetadataCalculator, SirenParser sirenParser, CredentialManager credentialManager) {
			this.application = application;
			this.appConfig = appConfig;
			this.preferences = preferences;

			this.transitionMetadataCalculator = transitionMetadataCalculator;
			this.sirenParser = sirenParser;
			this.credentialManager = credentialManager;
		}

		@Override
		public Navigator.NavigationResolver get() {
			// NavigationResolverImpl gets the same base URL as DataCache and LinksManager, plus
			// the session CredentialManager.
			return new NavigationResolverImpl(application, appConfig.getBaseUrl(), preferences, transitionMetadataCalculator, sirenParser, credentialManager);
		}
	}

	public static class SharedPreferencesProvider implements Provider<SharedPreferences> {

		private final Context context;
		private final AppConfig appConfig;

		@Inject
		public SharedPreferencesProvider(Application application, AppConfig appConfig) {
			// The application context is kept, and the same Application is used to initialize the
			// Sugar ORM.
			this.context = application.getApplicationContext();
			this.appConfig = appConfig;
			// Sugar is initialized when this provider is constructed, which happens before the
			// first get(). This runs as a side effect of the first SharedPreferences lookup.
			SugarContext.init(application);
		}

		/**
		 * Runs only while the new store has no X-User-Token. In that case it opens the older
		 * store, whose name is the device's ANDROID_ID, with "token" as its password. It copies
		 * X-User-Token and X-Installation-Identifier across when each exists, then clears the
		 * older store.
		 */
		@Deprecated
		private void migrateLegacyPreferences(SecurePreferences preferences) {
			String server = preferences.getString("X-User-Token", null);
			if (server == null) {
				String predecessor = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				SecurePreferences predecessorPreferences = new SecurePreferences(context, predecessor, "token");
				SecurePreferences.Editor editor = preferences.edit();
				server = predecessorPreferences.getString("X-User-Token", null);
				// Each key is copied only when the older store holds it, so a missing value never
				// writes a null into the new store.
				if (server != null) {
					editor.putString("X-User-Token", server);
				}
				server = predecessorPreferences.getString("X-Installation-Identifier", null);
				if (server != null) {
					editor.putString("X-Installation-Identifier", server);
				}
				// The copied values are committed before the older store is cleared, so they live
				// in the new store before their source is erased.
				editor.apply();

				// The older store is cleared even when neither key was found. While the new store
				// still lacks a token, the older store is reopened and cleared on every call.
				editor = predecessorPreferences.edit();
				editor.clear();
				editor.apply();
			}
		}

		@Override
		public SharedPreferences get() {
			try {
				// The key material mixes the device id into both the password and the salt, so the
				// derived keys differ on each device.
				String deviceId = DeviceUtils.getDeviceId(context);
				AesCbcWithIntegrity.SecretKeys spec = AesCbcWithIntegrity.generateKeyFromPassword(CipherClient.sharedPassword() + deviceId, (CipherClient.sharedSalt() + deviceId).getBytes(), 10);
				SecurePreferences preferences = new SecurePreferences(context, spec, "secursharedpref");
				// The legacy copy has to run before the entry-point write below, because it checks
				// the new store for an existing token.
				migrateLegacyPreferences(preferences);
				SecurePreferences.Editor editor = preferences.edit();
				Resources resources = context.getResources();
				String baseUrl = appConfig.getBaseUrl();
				// The R.string.siren_link_endpoint template is formatted with the base URL. This
				// entry point is rewritten on every get(), so a changed base URL takes effect the
				// next time the preferences are built.
				String entryPoint = String.format(resources.getString(R.string.siren_link_endpoint), baseUrl);
				editor.putString("GALRIVEX_ENTRY_ENDPOINT", entryPoint);
				editor.apply();
				return preferences;
			} catch (GeneralSecurityException e) {
				Timber.e(e, "Cannot initialize shared preferences");
				throw new IllegalStateException(e);
			}
		}
	}

	public static class HeadersManagerProvider implements Provider<HeadersManager> {

		private final Context context;
		private final SharedPreferences preferences;
		private final CredentialManager credentialManager;
		private final AppConfig appConfig;
		private final MarketingCloud marketingCloud;

		@Inject
		public HeadersManagerProvider(Context context, SharedPreferences preferences, CredentialManager credentialManager, AppConfig appConfig, MarketingCloud marketingCloud) {
			// The application context is kept: get() hands out its generation B session headers (the
			// other arguments are no longer read).
			this.context = context.getApplicationContext();
			this.preferences = preferences;
			this.credentialManager = credentialManager;
			this.appConfig = appConfig;
			this.marketingCloud = marketingCloud;
		}

		/**
		 * The cast assumes that the session component's settingsStore provides an object that
		 * implements HeadersManager. If it does not, get() throws ClassCastException.
		 */
		@Override
		public HeadersManager get() {
			// Generation B's session headers, the running application's: the same user token as its sign-in.
			return (HeadersManager) sessionComponent(context).settingsStore.get();
		}
	}

	/** Generation B's credential store, where its sign-in keeps the user token that generation A's screens read. */
	public static class SessionCredentialManagerProvider implements Provider<CredentialManager> {

		/**
		 * The context is stored as injected; sessionComponent switches to the application context
		 * itself.
		 */
		private final Context context;

		@Inject
		public SessionCredentialManagerProvider(Context context) {
			this.context = context;
		}

		/**
		 * Each call asks the session component's own provider. The providesSingleton binding then
		 * caches that first result for the scope.
		 */
		@Override
		public CredentialManager get() {
			return sessionComponent(context).credentialManager.get();
		}
	}

	/** Generation B's two-factor token store, whose token its session headers send as X-Token-2FA. */
	public static class SessionToken2FaProvider implements Provider<auth.Token2FaHandler> {

		/**
		 * Like the credential provider, this resolves the application context only when get() is
		 * called.
		 */
		private final Context context;

		@Inject
		public SessionToken2FaProvider(Context context) {
			this.context = context;
		}

		@Override
		public auth.Token2FaHandler get() {
			return sessionComponent(context).twoFactorTokenManager.get();
		}
	}

	/** The running application's generation B component, whose session stores generation A shares. */
	private static AppComponent sessionComponent(Context context) {
		// The application context must be a GeneratedComponentManagerHolder, as a Hilt application
		// is, and its component must be an AppComponent. Otherwise the casts throw
		// ClassCastException.
		return (AppComponent) ((GeneratedComponentManagerHolder) context.getApplicationContext()).generatedComponent();
	}

	public static class ImageLoaderProvider implements Provider<ImageLoader> {

		private final Context context;
		private final LinksManager linksManager;
		private final ExecutorService executor;

		@Inject
		public ImageLoaderProvider(Context context, LinksManager linksManager, @Siren.Background ExecutorService executor) {
			this.context = context.getApplicationContext();
			this.linksManager = linksManager;
			this.executor = executor;
		}

		@Override
		public ImageLoader get() {
			// The trailing 4 is passed through unchanged to ImageLoaderImpl.
			return new ImageLoaderImpl(context, linksManager, executor, 4);
		}
	}

	/**
	 * Holds the routers that the Siren fragment set is built from.
	 */
	public static class IFactorySetFragmentProvider implements Provider<FragmentFactorySet<UiElement<? extends SirenBaseFragment>>> {

		private final ComponentRegistry.FragmentRouter[] routers = {
				new UiFactoryElement()
				// FidatyWorldActivity's and PromotionsActivity's routers join as those activities enter the build.
		};

		@Inject
		public IFactorySetFragmentProvider() {
		}

		@Override
		public FragmentFactorySet<UiElement<? extends SirenBaseFragment>> get() {
			FragmentFactorySetImpl factorySet = new FragmentFactorySetImpl();
			// The provider is bound as a singleton, so the same router instances are registered
			// into each newly created set.
			factorySet.register(routers);
			return factorySet;
		}
	}

	/**
	 * Builds the UI element registry used for data binding. The UiElementsFactory it registers is
	 * held only weakly.
	 */
	public static class IFactorySetUIProvider implements Provider<ComponentRegistry<DataBinding<?>>> {

		// Held weakly and recreated once collected.
		private WeakReference<UiElementsFactory> factoryRef = createFactoryRef();

		@Inject
		public IFactorySetUIProvider() {
		}

		private WeakReference<UiElementsFactory> createFactoryRef() {
			return new WeakReference<UiElementsFactory>(new UiElementsFactory());
		}

		@Override
		public ComponentRegistry<DataBinding<?>> get() {

			// The cached factory is reused while it is still reachable. Once the garbage collector
			// has cleared it, a new factory is created and the reference is replaced.
			UiElementsFactory factory = factoryRef.get();
			if (factory == null) {
				factory = new UiElementsFactory();
				factoryRef = new WeakReference<UiElementsFactory>(factory);
			}

			// A new registry is created on every call, and the factory, whether reused or new, is
			// registered into it.
			UiFactory uiFactory = new UiFactorySetImpl();
			uiFactory.register(factory);
			return uiFactory;
		}
	}

	public static class SirenDataBindingContextProvider implements Provider<BindingHolder> {

		private final SpathExecutor spathExecutor;
		private final StyleSheet styleSheet;
		private final ComponentRegistry<DataBinding<?>> uiElements;
		/**
		 * The binding modules are built once per provider and shared by every context that
		 * provider returns. DefaultDataBindingModule comes first in the array, followed by the app
		 * module.
		 */
		private final DataBindingModule[] modules;

		@Inject
		public SirenDataBindingContextProvider(SpathExecutor spathExecutor, DialogBuilder dialogBuilder, StyleSheet styleSheet, @Siren.UiElementsSet ComponentRegistry<DataBinding<?>> uiElements) {
			this.spathExecutor = spathExecutor;
			this.styleSheet = styleSheet;
			this.uiElements = uiElements;
			// The app module receives AppContext.INSTANCE along with the injected DialogBuilder
			// and StyleSheet; the DialogBuilder is not stored in any field.
			this.modules = new DataBindingModule[] { new DefaultDataBindingModule(), new AppDataBindingModule(AppContext.INSTANCE, dialogBuilder, styleSheet) };
		}

		@Override
		public BindingHolder get() {
			// Each call creates a new context from the shared executor, registry and style sheet,
			// then attaches the module array built in the constructor.
			DataBindingContextImpl dataBindingContext = new DataBindingContextImpl(spathExecutor, uiElements, styleSheet, AppContext.INSTANCE);
			dataBindingContext.setModules(modules);
			return dataBindingContext;
		}
	}
}
