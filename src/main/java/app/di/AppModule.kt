/*
 * Assembles the app's dependencies by hand. Each function in AppModule builds one object from the
 * arguments it receives, and many hand the work to the small Provider classes below it. One
 * SirenCache, opened on disk by DataCacheProvider, is passed to the style resolver, the style and
 * shopping-list dictionaries, and the five entity handlers that SirenUseCasesExecutorImpl receives
 * as one list. The OkHttpClient from OkHttpClientProvider serves both the network client and the
 * image manager. Its headers interceptor needs the SettingsStore from HeadersManagerProvider, so
 * that store must be built before the client.
 */
package app.di

import android.content.Context
import androidx.collection.ArrayMap
import app.core2.DefaultRouterProvider
import app.core2.ImageLoaderConfig
import app.core2.MarketingCloudSession
import app.core2.OkHttpNetworkClient
import app.core2.SslConfig
import app.databinding.LinkedValueStore
import app.databinding.MutableValueStore
import app.databinding.ScopedDataBindingContext
import app.databinding.ValueStore
import app.databinding.ValueStoreImpl
import app.navigation.ActivityTransition
import app.navigation.DefaultActivityTransition
import app.navigation.DefaultNavigationResolver
import app.navigation.FragmentTransition
import app.navigation.ForegroundNavigator
import app.navigation.NavigationResolver
import app.navigation.NavigatorContract
import app.navigation.NoOpFragmentTransition
import app.navigation.NoOpOfflineResolver
import app.navigation2.SirenTransitionExecutor
import app.navigation2.SirenTransitionHandler
import app.navigation2.TransitionRegistry
import app.network.state.ConnectivityMonitor
import app.network.state.NetworkConnectivityMonitor
import app.res.AppBootstrap
import app.res.BasicAuthenticator
import app.res.CredentialsStore
import app.res.SecurePreferences
import app.res.ViewIds
import app.session.NetworkDefaults
import app.shoppinglist.CategoryDictionary
import app.shoppinglist.CategoryDictionaryImpl
import app.shoppinglist.CategoryDictionaryPersister
import app.shoppinglist.CopiesDictionary
import app.shoppinglist.PropertyDictionaryImpl
import app.shoppinglist.PropertyDictionaryPersister
import app.siren.RelativeUrlResolver
import app.siren.SettingsStore
import app.siren.SirenCacheWriter
import app.siren.SirenEntityHandler
import app.siren.SirenEntityProcessor
import app.siren.SirenStoreWriter
import app.siren.TutorialVisibilityInterceptor
import app.siren.UrlResolver
import app.siren2.ResourceStyleResolver
import app.siren2.StyleDictionary
import app.siren2.StyleProvider
import app.siren2.StyleResolver
import app.ui.binding2.ViewBindingHandler
import auth.token.EncryptedByteStore
import auth.token.QueueItTokenManager
import auth.token.Token2FaManager
import it.galrivex.mobile.commonassets.security.CredentialManager
import auth.QueueManager
import auth.Token2FaHandler
import cache.DiskSirenCache
import cache.SirenCache
import imageloader.ImageManager
import timber.log.Timber
import diskcache.DiskCache
import diskcache.DiskCacheFactory
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import network.NetworkClient
import parser.SirenParser
import parsing.DefaultSirenParser
import spath.DefaultSpathExecutor
import spath.SpathExecutor
import interceptor.HeadersInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import interceptor.NetworkMetricsInterceptor
import interceptor.UserAgentInterceptor
import it.galrivex.mobile.commonassets.SingleThreadExecutorService
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.net.business.SirenUseCasesExecutorImpl
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import it.galrivex.mobile.commonassets.util.DefaultEventBus
import it.galrivex.mobile.commonassets.util.DialogBuilder
import it.galrivex.mobile.commonassets.util.DialogBuilderImpl
import it.galrivex.mobile.commonassets.util.EventBus
import it.galrivex.mobile.commonassets.util.FileUtils
import it.galrivex.mobile.commonassets.util.NamedThreadFactory
import it.galrivex.mobile.commonassets.util.NavigationRequestRepository
import it.galrivex.mobile.commonassets.util.RequestsRepository
import it.galrivex.mobile.notification.ModuleFactory
import it.galrivex.mobile.notification.MarketingCloudService
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

/**
 * Holds no fields, and none of its functions keeps what it returns. Sharing one SirenCache,
 * SirenParser or OkHttpClient among consumers therefore depends on the caller passing the same
 * instance to every function that takes it.
 */
object AppModule {

    fun provideCallExecutor(): SingleThreadExecutorService = SingleThreadExecutorService()

    /**
     * The handler list follows its own order, not the parameter order: constants, root,
     * dictionaries, shopping-list categories, shopping-list dictionary. A List keeps that order,
     * so place any new handler deliberately.
     */
    fun provideSirenUseCasesExecutor(
        dataCache: SirenCache,
        client: NetworkClient,
        parser: SirenParser,
        headersManager: SettingsStore,
        sectionTransactionRegistry: TransitionRegistry,
        executorService: SingleThreadExecutorService,
        linksManager: UrlResolver,
        appBuildConfig: AppBuildConfig,
        constantsSirenEntityInterceptor: SirenCacheWriter,
        dictionarySirenEntityInterceptor: SirenStoreWriter,
        shoppingListCategoriesDictionarySirenEntityInterceptor: CategoryDictionaryPersister,
        shoppingListCopiesDictionarySirenEntityInterceptor: PropertyDictionaryPersister,
        rootSirenEntityInterceptor: SirenEntityProcessor,
        networkConnectivityListener: ConnectivityMonitor
    ): ISirenUseCasesExecutor = SirenUseCasesExecutorImpl(
        dataCache,
        client,
        parser,
        headersManager,
        sectionTransactionRegistry,
        executorService,
        linksManager,
        listOf<SirenEntityHandler>(
            constantsSirenEntityInterceptor,
            rootSirenEntityInterceptor,
            dictionarySirenEntityInterceptor,
            shoppingListCategoriesDictionarySirenEntityInterceptor,
            shoppingListCopiesDictionarySirenEntityInterceptor
        ),
        appBuildConfig,
        networkConnectivityListener
    )

    /**
     * The root processor is the only handler here that receives both the StyleResolver and the
     * StyleProvider. The constants writer gets only the first and the dictionaries writer only the
     * second.
     */
    fun provideRootSirenEntityInterceptor(
        context: Context,
        styleSheet: StyleResolver,
        dictionary: StyleProvider,
        dataCache: SirenCache,
        sirenParser: SirenParser
    ): SirenEntityProcessor = RootInterceptorProvider(
        context,
        styleSheet,
        dictionary,
        dataCache,
        sirenParser
    ).get()

    /**
     * The dictionary is created under the name "shoppingListDictionary", the same name its
     * persister uses. Pass this same instance to provideShoppingListDictionaryInterceptor so that
     * both refer to one object.
     */
    fun provideShoppingListDictionary(dataCache: SirenCache): CopiesDictionary =
        ShoppingListDictionaryProvider(dataCache).get()

    fun provideShoppingListDictionaryInterceptor(
        dictionary: CopiesDictionary,
        dataCache: SirenCache,
        parser: SirenParser
    ): PropertyDictionaryPersister = ShoppingListDictionaryInterceptorProvider(
        dictionary,
        dataCache,
        parser
    ).get()

    /**
     * Created under "shoppingListCategories", matching the name used by
     * ShoppingListCategoriesInterceptorProvider; hand the same instance to that persister.
     */
    fun provideShoppingListCategories(dataCache: SirenCache): CategoryDictionary =
        ShoppingListCategoriesProvider(dataCache).get()

    fun provideShoppingListCategoriesInterceptor(
        dictionary: CategoryDictionary,
        dataCache: SirenCache,
        parser: SirenParser
    ): CategoryDictionaryPersister = ShoppingListCategoriesInterceptorProvider(
        dictionary,
        dataCache,
        parser
    ).get()

    /**
     * The StyleProvider named "dictionaries" is consumed by both the root processor and the
     * dictionaries writer, so both should receive this one instance.
     */
    fun provideDictionaries(dataCache: SirenCache): StyleProvider =
        DictionaryProvider(dataCache).get()

    fun provideDictionariesInterceptor(
        dictionary: StyleProvider,
        dataCache: SirenCache,
        parser: SirenParser
    ): SirenStoreWriter = DictionariesInterceptorProvider(
        dictionary,
        dataCache,
        parser
    ).get()

    /**
     * The StyleResolver passed here is itself created under the name "constants" by
     * StyleSheetProvider, the same name this writer is given.
     */
    fun provideConstantsInterceptor(
        styleSheet: StyleResolver,
        dataCache: SirenCache,
        parser: SirenParser
    ): SirenCacheWriter = ConstantsInterceptorProvider(
        styleSheet,
        dataCache,
        parser
    ).get()

    /**
     * Opens two disk caches and a temp directory. It throws IllegalStateException if either disk
     * cache cannot be opened, so a storage failure surfaces while the graph is being built, not on
     * first use.
     */
    fun provideDataCache(
        context: Context,
        appBuildConfig: AppBuildConfig,
        sirenParser: SirenParser
    ): SirenCache = DataCacheProvider(
        context,
        appBuildConfig,
        sirenParser
    ).get()

    /**
     * headersManager must already exist, because the client's HeadersInterceptor holds it.
     * provideHeadersManager takes no OkHttpClient, so there is no cycle.
     */
    fun provideOkHttpClient(
        context: Context,
        appBuildConfig: AppBuildConfig,
        galrivexBasicAuthCredentials: CredentialsStore,
        sharedPreferences: SecurePreferences,
        headersManager: SettingsStore
    ): OkHttpClient = OkHttpClientProvider(
        context,
        appBuildConfig,
        galrivexBasicAuthCredentials,
        sharedPreferences,
        headersManager
    ).get()

    fun provideNetworkClient(okHttpClient: OkHttpClient): NetworkClient = OkHttpNetworkClient(okHttpClient)

    fun provideStyleSheetFromResources(
        context: Context,
        dataCache: SirenCache
    ): StyleResolver = StyleSheetProvider(
        context,
        dataCache
    ).get()

    /**
     * This, provideQueueManager and provideCredentialsManager all wrap the same SecurePreferences
     * type; pass one instance to keep their stored data in one place.
     */
    fun provideTokenAuthenticator(
        encryptedSharedPreferencesManager: SecurePreferences
    ): Token2FaHandler = Token2FaManager(encryptedSharedPreferencesManager)

    fun provideBasicAuthCredentials(): CredentialsStore = CredentialsStore()

    /**
     * See ExecutorServiceProvider for how many threads this pool actually runs.
     */
    fun provideExecutorService(): ExecutorService = ExecutorServiceProvider().get()

    fun provideSirenParser(): SirenParser = DefaultSirenParser()

    /**
     * Returns a LinkedValueStore already populated with the AppBootstrap value set.
     */
    fun provideSirenClient(): MutableValueStore = ConvertersProvider().get()

    /**
     * Returns a ScopedDataBindingContext with a ViewBindingHandler applied.
     */
    fun provideJsonParser(): ValueStore = ParserProvider().get()

    fun provideQueueManager(encryptedSharedPreferencesManager: SecurePreferences): QueueManager =
        QueueItTokenManager(encryptedSharedPreferencesManager)

    fun provideEntityFilter(): SpathExecutor {
        return DefaultSpathExecutor()
    }

    fun provideNetworkConnectivityListener(): ConnectivityMonitor {
        return NetworkConnectivityMonitor()
    }

    fun provideSectionTransactionRegistry(): TransitionRegistry {
        return DefaultRouterProvider()
    }

    fun provideSectionDispatcher(
        sectionTransactionRegistry: TransitionRegistry,
        metadataCalculator: NavigationResolver,
        iTransitionAnimator: ActivityTransition
    ): SirenTransitionHandler {
        return SirenTransitionExecutor(
            sectionTransactionRegistry,
            metadataCalculator,
            iTransitionAnimator
        )
    }

    fun provideRequestsRepository(): NavigationRequestRepository {
        return RequestsRepository()
    }

    fun provideSirenNavigationFactory(): NavigatorContract.OfflineResolver {
        return NoOpOfflineResolver()
    }

    fun provideUtilitiesRepository(): EventBus {
        return DefaultEventBus()
    }

    /**
     * The base URL is read once here, so the resolver keeps whatever getBaseUrl returned when it
     * was created.
     */
    fun provideNavigableEntityManager(appBuildConfig: AppBuildConfig): UrlResolver {
        return RelativeUrlResolver(appBuildConfig.getBaseUrl())
    }

    fun provideNavigationStore(): FragmentTransition {
        return NoOpFragmentTransition()
    }

    /**
     * ForegroundNavigator takes its arguments in a different order from this function: executor,
     * offline resolver, then dispatcher.
     */
    fun provideSirenNavigator(
        sectionDispatcher: SirenTransitionHandler,
        sirenNavigationResolver: NavigatorContract.OfflineResolver,
        sirenUseCasesExecutor: ISirenUseCasesExecutor
    ): NavigatorContract {
        return ForegroundNavigator(
            sirenUseCasesExecutor, sirenNavigationResolver,
            sectionDispatcher
        )
    }

    fun provideTransitionAnimator(): ActivityTransition {
        return DefaultActivityTransition()
    }

    fun provideMetadataCalculator(): NavigationResolver {
        return DefaultNavigationResolver()
    }

    fun provideUtils(): DialogBuilder {
        return DialogBuilderImpl()
    }

    fun provideCredentialsManager(
        encryptedSharedPreferencesManager: SecurePreferences
    ): CredentialManager {
        return EncryptedByteStore(
            encryptedSharedPreferencesManager
        )
    }

    /**
     * Receives the same OkHttpClient as the network client. Its HTTP responses therefore go
     * through that client's "image-cache" Cache and its interceptors.
     */
    fun provideRemoteDataSource(
        context: Context,
        navigableEntityManager: UrlResolver,
        executorService: ExecutorService,
        dataCache: SirenCache,
        okHttpClient: OkHttpClient
    ): ImageManager {
        return ImageLoaderConfig(
            context,
            navigableEntityManager,
            executorService,
            dataCache,
            okHttpClient
        )
    }

    fun provideHeadersManager(
        context: Context,
        sharedPreferences: SecurePreferences,
        credentialsManager: CredentialManager,
        buildConfig: AppBuildConfig,
        fcmInitializer: ModuleFactory,
        tokenAuthenticator: Token2FaHandler,
        queueManager: QueueManager,
        marketingCloud: MarketingCloudService
    ): SettingsStore {
        return HeadersManagerProvider(
            context,
            sharedPreferences,
            credentialsManager,
            buildConfig,
            fcmInitializer,
            tokenAuthenticator,
            queueManager,
            marketingCloud
        ).get()
    }
}

/**
 * Each interceptor provider pairs a fixed name with the objects it wraps. The names here match the
 * names given to the dictionaries and style sheet they feed.
 */
internal class DictionariesInterceptorProvider @Inject constructor(
    private val dictionary: StyleProvider,
    private val dataCache: SirenCache,
    private val sirenParser: SirenParser
) : Provider<SirenStoreWriter> {
    private val name = "dictionaries"

    override fun get(): SirenStoreWriter {
        return SirenStoreWriter(name, dictionary, dataCache, sirenParser)
    }
}

internal class ConstantsInterceptorProvider @Inject constructor(
    private val styleSheet: StyleResolver,
    private val dataCache: SirenCache,
    private val sirenParser: SirenParser
) : Provider<SirenCacheWriter> {
    private val name = "constants"

    override fun get(): SirenCacheWriter {
        return SirenCacheWriter(name, styleSheet, dataCache, sirenParser)
    }
}

internal class RootInterceptorProvider @Inject constructor(
    private val context: Context,
    private val styleSheet: StyleResolver,
    private val dictionary: StyleProvider,
    private val dataCache: SirenCache,
    private val sirenParser: SirenParser
) : Provider<SirenEntityProcessor> {
    private val name = "root"

    override fun get(): SirenEntityProcessor {
        return SirenEntityProcessor(context, name, styleSheet, dictionary, dataCache, sirenParser)
    }
}

internal class DictionaryProvider @Inject constructor(
    private val dataCache: SirenCache
) : Provider<StyleProvider> {
    override fun get(): StyleProvider {
        // Uses the name "dictionaries", the same name DictionariesInterceptorProvider gives its
        // writer.
        return StyleDictionary.create("dictionaries", dataCache)
    }
}

internal class ShoppingListCategoriesInterceptorProvider @Inject constructor(
    private val dictionary: CategoryDictionary,
    private val dataCache: SirenCache,
    private val sirenParser: SirenParser
) : Provider<CategoryDictionaryPersister> {
    private val name = "shoppingListCategories"

    override fun get(): CategoryDictionaryPersister {
        return CategoryDictionaryPersister(name, dictionary, dataCache, sirenParser)
    }
}

internal class ShoppingListDictionaryProvider @Inject constructor(
    private val dataCache: SirenCache
) : Provider<CopiesDictionary> {
    override fun get(): CopiesDictionary {
        return PropertyDictionaryImpl.FACTORY.create("shoppingListDictionary", dataCache)
    }
}

internal class ShoppingListCategoriesProvider @Inject constructor(
    private val dataCache: SirenCache
) : Provider<CategoryDictionary> {
    override fun get(): CategoryDictionary {
        return CategoryDictionaryImpl.FACTORY.create("shoppingListCategories", dataCache)
    }
}

internal class ShoppingListDictionaryInterceptorProvider @Inject constructor(
    private val dictionary: CopiesDictionary,
    private val dataCache: SirenCache,
    private val sirenParser: SirenParser
) : Provider<PropertyDictionaryPersister> {
    private val name = "shoppingListDictionary"

    override fun get(): PropertyDictionaryPersister {
        return PropertyDictionaryPersister(name, dictionary, dataCache, sirenParser)
    }
}

/**
 * Builds the DiskSirenCache from two DiskCache instances, a temp directory and the parser.
 */
internal class DataCacheProvider @Inject constructor(
    context: Context,
    private val buildConfig: AppBuildConfig,
    private val sirenParser: SirenParser
) : Provider<SirenCache> {
    private val context: Context

    init {
        // Keeps the application context rather than the one passed in, so the provider does not
        // hold on to a shorter-lived context such as an Activity.
        this.context = context.applicationContext
    }

    override fun get(): SirenCache {
        // The siren cache lives in a private app directory from getDir. The file cache and temp
        // directory come from FileUtils.createDefaultCacheDir.
        val siren: DiskCache = createSirenCache(context, buildConfig)
        val files: DiskCache = createFileCache(context, buildConfig)
        val temp: File = createTempCacheDir(context)

        return DiskSirenCache(siren, files, temp, sirenParser)
    }

    private fun createSirenCache(context: Context, buildConfig: AppBuildConfig): DiskCache {
        val dir = context.getDir("siren-cache", Context.MODE_PRIVATE)
        try {
            // The app version string's hashCode is used as the int cache version, with one value
            // per entry and a size limit from FileUtils.maxCacheSize. The IOException is rethrown
            // unchecked so get() can keep the Provider signature.
            return DiskCacheFactory.open(dir, buildConfig.getAppVersion().hashCode(), 1, FileUtils.maxCacheSize(dir))
        } catch (e: IOException) {
            throw IllegalStateException(e)
        }
    }

    private fun createFileCache(context: Context, buildConfig: AppBuildConfig): DiskCache {
        val dir = FileUtils.createDefaultCacheDir(context, "file-cache")
        try {
            // Same opening rules as the siren cache, but in the "file-cache" directory; the two
            // caches have separate size limits computed per directory.
            return DiskCacheFactory.open(dir, buildConfig.getAppVersion().hashCode(), 1, FileUtils.maxCacheSize(dir))
        } catch (e: IOException) {
            throw IllegalStateException(e)
        }
    }

    private fun createTempCacheDir(context: Context): File {
        // Returned as a plain File, not a DiskCache, so no size limit from this code applies to
        // it.
        return FileUtils.createDefaultCacheDir(context, "temp-shop")
    }
}


internal class HeadersManagerProvider @Inject constructor(
    context: Context,
    private val sharedPreferences: SecurePreferences,
    private val credentialsManager: CredentialManager,
    private val buildConfig: AppBuildConfig,
    private val fcmInitializer: ModuleFactory,
    private val tokenAuthenticator: Token2FaHandler,
    private val queueManager: QueueManager,
    private val marketingCloud: MarketingCloudService
) : Provider<SettingsStore> {
    private val appContext: Context = context.applicationContext

    override fun get(): SettingsStore {
        // Display metrics are read from the application resources each time get() runs, not when
        // the provider is constructed.
        return MarketingCloudSession(
            appContext,
            appContext.getResources().getDisplayMetrics(),
            sharedPreferences,
            credentialsManager,
            buildConfig,
            fcmInitializer,
            tokenAuthenticator,
            queueManager,
            marketingCloud
        )
    }
}

/**
 * Builds the "constants" style resolver from two lookup tables: view resource names to ids, and
 * font names to asset paths.
 */
private class StyleSheetProvider @Inject constructor(
    private val context: Context,
    private val dataCache: SirenCache
) : Provider<StyleResolver> {
    override fun get(): StyleResolver {
        val resourceIdMap = loadResourceIdMap(context)
        val fontAssetPaths = loadFontAssetPaths(context)

        return ResourceStyleResolver.create(
            context,
            "constants",
            dataCache,
            resourceIdMap,
            fontAssetPaths
        )
    }

    /**
     * Based on [ViewIds], creates a map indexed by the resource entry name
     * with the corresponding [Int] value.
     * @param context, required to access resources
     */
    private fun loadResourceIdMap(context: Context): Map<String, Int> {
        // Keyed by resource entry name. If two fields resolve to the same entry name, the later
        // field overwrites the earlier one.
        val ids: MutableMap<String, Int> = HashMap() // name to id
        val resources = context.resources
        // Reflection reads the public fields of ViewIds. getInt(null) only works for static int
        // fields, and getResourceEntryName only for ids the resources know.
        for (field in ViewIds::class.java.fields) {
            try {
                val value = field.getInt(null)
                ids[resources.getResourceEntryName(value)] = value
            } catch (e: Exception) {
                // A failing field is logged and skipped, so the map can be partial without any
                // error reaching the caller.
                Timber.e(e, "Error while getting resource %s", field)
            }
        }
        return ids
    }

    /**
     * Maps each font file's base name to its asset path under "fonts". On IOException it logs and
     * returns an empty map, and a null listing also yields an empty map.
     */
    private fun loadFontAssetPaths(context: Context): Map<String, String> {
        try {
            val paths: MutableMap<String, String> =
                ArrayMap() // maps the file name without extension to the asset path
            val fontDir = "fonts"
            val fileNames = context.assets.list(fontDir)
            if (fileNames != null) {
                for (fileName in fileNames) {
                    // Splits on every dot and drops trailing empty parts. "Roboto-Bold.ttf" gives
                    // two parts and maps "Roboto-Bold" to "fonts/Roboto-Bold.ttf". "a.b.ttf" gives
                    // three parts and "README" one, so both are skipped.
                    val parts: List<String> = fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    // A name ending in a dot, such as "x.", splits to ["x", ""] and is trimmed to
                    // one part, so it is skipped too. If two files share a base name, the one
                    // listed last wins.
                    if (parts.size == 2) {
                        val name = parts[0]
                        paths[name] = "$fontDir/$fileName"
                    }
                }
            }
            return paths
        } catch (e: IOException) {
            Timber.e(e, "Error while listing fonts")
        }
        return emptyMap()
    }
}

private class ExecutorServiceProvider : Provider<ExecutorService> {
    override fun get(): ExecutorService {
        // The pool has 3 core threads, a maximum of 5 and a keep-alive of 10
        // NetworkDefaults.TIMEOUT_UNIT. ThreadPoolExecutor only adds threads beyond the core when
        // its queue rejects a task, and this LinkedBlockingQueue has no bound. So at most 3
        // threads run, and extra work waits in the queue.
        return ThreadPoolExecutor(
            3, 5, 10,
            NetworkDefaults.TIMEOUT_UNIT,
            LinkedBlockingQueue<Runnable>(), NamedThreadFactory("shop-")
        )
    }
}

private class OkHttpClientProvider @Inject constructor(
    private val context: Context,
    private val appBuildConfig: AppBuildConfig,
    private val credentials: CredentialsStore,
    private val sharedPreferences: SecurePreferences,
    private val headersManager: SettingsStore
) : Provider<OkHttpClient> {
    /**
     * The steps only configure the builder, so their order matters only for the interceptors,
     * which OkHttp runs in the order they are added.
     */
    override fun get(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        applyTimeouts(builder)
        addImageCache(builder)
        // Credentials are fetched from CredentialsStore when the client is built and then handed
        // to the authenticator.
        builder.authenticator(BasicAuthenticator(credentials.getCredentials()))
        addCertificatePinning(builder, appBuildConfig)
        addInterceptors(builder)

        return builder.build()
    }

    private fun applyTimeouts(builder: OkHttpClient.Builder) {
        // Connect times out after 10 seconds; read and write each after 35 seconds, all converted
        // to milliseconds.
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
    }

    private fun addImageCache(builder: OkHttpClient.Builder) {
        val cacheDir: File = FileUtils.createDefaultCacheDir(context, "image-cache")
        val cacheSize: Long = FileUtils.maxCacheSize(cacheDir)
        // OkHttp's Cache applies to every response through this client, not only images, and is
        // limited to the size FileUtils.maxCacheSize computes for the directory.
        builder.cache(Cache(cacheDir, cacheSize))
    }

    private fun addCertificatePinning(builder: OkHttpClient.Builder, buildConfig: AppBuildConfig) {
        // The flavor is read from the appBuildConfig field. Only "aTest" and "production" get a
        // pinner, each for a single host.
        var flavor: String = appBuildConfig.getFlavor()

        var certificatePinner: CertificatePinner? = null

        if ("aTest" == flavor) {
            certificatePinner = CertificatePinner.Builder()
                .add(
                    "staging.host.example",
                    "sha1/WAvrFiL4OA0Qk+gdnRAHT5m/pTM="
                )
                .build()
        } else if ("production" == flavor) {
            certificatePinner = CertificatePinner.Builder()
                .add("live.host.example", "sha1/WAvrFiL4OA0Qk+gdnRAHT5m/pTM=")
                .build()
        }
        // SslConfig.configureClient runs only together with pinning. Every other flavor gets
        // neither step and keeps OkHttp's default TLS setup.
        if (certificatePinner != null) {
            SslConfig.configureClient(context, builder)
            builder.certificatePinner(certificatePinner)
        }
    }

    private fun addInterceptors(builder: OkHttpClient.Builder) {
        // The logger is the first application interceptor, so it logs each request before
        // UserAgentInterceptor and HeadersInterceptor change it.
        addLoggingInterceptor(builder, appBuildConfig)
        // With redirects off, 3xx responses, including HTTP-to-HTTPS redirects, are returned to
        // the caller as they are, not followed.
        builder.followRedirects(false)
        builder.followSslRedirects(false)
        builder.addInterceptor(UserAgentInterceptor())
        builder.addInterceptor(HeadersInterceptor(headersManager))
        // Network interceptors run after the application interceptors, around the actual network
        // exchange.
        builder.addNetworkInterceptor(NetworkMetricsInterceptor())
        builder.addNetworkInterceptor(TutorialVisibilityInterceptor(sharedPreferences))
    }

    private fun addLoggingInterceptor(builder: OkHttpClient.Builder, buildConfig: AppBuildConfig) {
        // Level BODY logs full request and response headers and bodies, and this happens only when
        // isLoggingEnabled is true.
        if (buildConfig.isLoggingEnabled()) {
            val loggingInterceptor = HttpLoggingInterceptor { message: String? ->
                logOkHttpMessage(
                    message
                )
            }
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            // Adding to interceptors() directly is the same as addInterceptor, and keeps this
            // logger ahead of the interceptors added after it.
            builder.interceptors().add(loggingInterceptor)
        }
    }

    companion object {
        /**
         * Held in milliseconds to match the TimeUnit.MILLISECONDS used in applyTimeouts.
         */
        private val readTimeout: Long = TimeUnit.SECONDS.toMillis(35)
        private val writeTimeout: Long = TimeUnit.SECONDS.toMillis(35)
        private val connectTimeout: Long = TimeUnit.SECONDS.toMillis(10)

        private fun logOkHttpMessage(message: String?) {
            // Sends every OkHttp log line to Timber at debug level under the tag "OkHttp".
            Timber.tag("OkHttp").d(message)
        }
    }
}

private class ConvertersProvider @Inject constructor() : Provider<MutableValueStore> {
    /**
     * The value-set array is built once per provider instance and spread into apply, so extra sets
     * can be added to this array.
     */
    private val valueSets: Array<ValueStore.ValueSet> = arrayOf<ValueStore.ValueSet>(
        AppBootstrap()
    )

    override fun get(): MutableValueStore {
        val store = LinkedValueStore()
        store.apply(*valueSets)

        return store
    }
}

private class ParserProvider @Inject constructor() : Provider<ValueStore> {
    override fun get(): ValueStore {
        // Declared as ValueStoreImpl so that apply can register the ViewBindingHandler before the
        // store is returned as a ValueStore.
        val store: ValueStoreImpl = ScopedDataBindingContext()
        store.apply(ViewBindingHandler())
        return store
    }
}
