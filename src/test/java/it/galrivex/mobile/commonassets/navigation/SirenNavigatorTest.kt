package it.galrivex.mobile.commonassets.navigation

import android.os.Looper
import android.util.LruCache
import diskcache.DiskCacheFactory
import it.galrivex.mobile.DefaultAppConfig
import it.galrivex.mobile.commonassets.SirenNavigationThreadExecutorService
import it.galrivex.mobile.commonassets.model.INavigableEntity
import it.galrivex.mobile.commonassets.model.ISirenEntity
import it.galrivex.mobile.commonassets.model.ISirenLink
import it.galrivex.mobile.commonassets.model.SirenModelUtil
import it.galrivex.mobile.commonassets.navigation.section.NavigationSections
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcher
import it.galrivex.mobile.commonassets.navigation.section.Transition
import it.galrivex.mobile.commonassets.net.business.EntityProcessor
import it.galrivex.mobile.commonassets.net.business.HeadersManager
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.SirenResult
import it.galrivex.mobile.commonassets.net.business.LinksManagerImpl
import it.galrivex.mobile.commonassets.net.business.NavigationNotAllowedException
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.net.business.SirenException
import it.galrivex.mobile.commonassets.net.business.SirenUseCasesExecutor
import it.galrivex.mobile.commonassets.parser.gson.GsonSirenParser
import it.galrivex.mobile.datacache.DataCacheImpl
import network.NetworkClient
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.AppDriver
import java.io.File

/**
 * Generation A's runtime: the navigator has the use-case executor fetch a link from the stand-in
 * backend, parse and cache it, and hands the entity to the section registered for its class.
 */
@RunWith(RobolectricTestRunner::class)
class SirenNavigatorTest {

    /**
     * Kotlin runs property initialisers and the init block in declaration order, so the driver
     * exists before the cache and executor are built; it is closed after each test.
     */
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()
    private val config = DefaultAppConfig(app)
    private val opened = ArrayList<ISirenEntity>()
    private val events = ArrayList<String>()

    /**
     * One table serves both the executor and the dispatcher: findTransition answers "home" with a
     * transition that records the entity and any other node with null, and no node is an origin
     * section.
     */
    private val sections = object : NavigationSections {
        override fun findTransition(nodeName: String): Transition? =
            if (nodeName == "home") Transition { _, _, entity, _ -> opened.add(entity) } else null

        override fun isOriginSection(nodeName: String) = false
    }

    /**
     * onNavigationStarted records nothing and canHandle refuses every entity. Errors are written
     * as "error <simple class name>: <message>", so tests match them by prefix and by words of the
     * message.
     */
    private val view = object : Navigator.NavigableView {
        override fun onNavigationStarted(request: INavigationRequest<out INavigableEntity>) {}
        override fun canHandle(entity: ISirenEntity, targetEntity: INavigableEntity) = false
        override fun onNavigationResult(result: SirenResult<ISirenEntity>) { events.add("result") }
        override fun onBackgroundNavigationResult(result: SirenResult<ISirenEntity>) { events.add("update") }
        override fun onBackgroundNavigationError(cause: Exception, request: INavigationRequest<*>) { events.add("updateError") }
        override fun onNavigationOffline(request: INavigationRequest<INavigableEntity>) { events.add("offline") }
        override fun onNavigationError(cause: Exception, request: INavigationRequest<INavigableEntity>) {
            events.add("error " + cause.javaClass.simpleName + ": " + cause.message)
        }
        override fun getCurrentLink(): ISirenLink? = null
    }

    private val navigator: SirenNavigator

    init {
        val parser = GsonSirenParser()
        // The directory is wiped at each construction, so no entry left by an earlier run can
        // answer a first request.
        val dir = File(app.cacheDir, "siren-navigator-test").apply { deleteRecursively() }
        // Both disk caches get 1 shl 20, that is 1,048,576, as their last argument; the memory
        // LruCache holds up to 20 entries.
        val cache = DataCacheImpl(app, config.baseUrl, DiskCacheFactory.open(File(dir, "siren"), 1, 1, 1 shl 20),
                DiskCacheFactory.open(File(dir, "files"), 1, 1, 1 shl 20), dir, LruCache(20), parser)
        val headers = object : HeadersManager {
            // Every request carries a fixed installation header; response headers are dropped.
            override fun getHeaders() = hashMapOf("X-Installation-Identifier" to "navigator-test")
            override fun storeResponseHeaders(headers: Map<String, List<String>>) {}
        }
        // The entity processor does nothing with entities, so what the section and view receive is
        // the parsed entity as it comes out of the cache or the network.
        val executor = SirenUseCasesExecutor(cache, NetworkClient(OkHttpClient()), parser, headers, sections,
                SirenNavigationThreadExecutorService(), LinksManagerImpl(config.baseUrl, ""), EntityProcessor { }, config)
        val dispatcher = SectionDispatcher(sections, TransitionMetadataCalculatorImpl(), TransitionAnimator())
        dispatcher.attach(app)
        navigator = SirenNavigator(executor, NoOpSirenNavigationResolver(), dispatcher)
        // Subscribing inside init means the view hears callbacks from the first navigate call on.
        navigator.subscribe(view)
    }

    @After
    fun close() = driver.close()

    private fun follow(href: String, strategy: INavigableEntity.Strategy) {
        // The link is parsed from JSON that holds only an href: no rel, class or title.
        val link = GsonSirenParser().parseAs("{\"href\": \"$href\"}", ISirenLink::class.java)
        navigator.navigate(SimpleNavigationRequest.RequestBuilderProvider.builder<ISirenLink>()
                .setEntity(link).setStrategy(strategy).setKind("test").build())
    }

    /**
     * Polls for up to 10 s: each round runs the tasks queued on the main looper, then sleeps 20 ms
     * so background threads can post more. On timeout it returns quietly and leaves the failure to
     * the assertions.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun linkFromTheBackendOpensItsSectionAndIsThenServedFromTheCache() {
        follow("home", INavigableEntity.Strategy.NONE)
        // Waiting on either list lets an error end the wait early; the assertion then prints
        // events.
        settle { opened.isNotEmpty() || events.isNotEmpty() }
        assertTrue(events.toString(), opened.size == 1)
        val home = opened[0]
        assertEquals("home", home.nodeName)
        val visit = { entity: ISirenEntity ->
            SirenModelUtil.getProperty("text", SirenModelUtil.getEmbeddedEntity("title", SirenModelUtil.getEmbeddedEntity("itemBodyText", entity)))
        }
        assertEquals("Prima visita", visit(home))

        // Followed again, the link is answered from the cache: the backend counts no second visit.
        follow("home", INavigableEntity.Strategy.NONE)
        // Waits for the second opening; opened[0] still holds the first entity.
        settle { opened.size > 1 }
        assertEquals(2, opened.size)
        assertEquals("Prima visita", visit(opened[1]))
    }

    @Test
    fun offlineRequestServerErrorAndParseErrorReachTheViewAsErrors() {
        // A cache-only request for a link never fetched: offline, and the error itself.
        follow("home", INavigableEntity.Strategy.USE_CACHE)
        settle { events.size >= 2 }
        assertEquals("offline", events[0])
        assertTrue(events[1], events[1].startsWith("error " + NavigationNotAllowedException::class.java.simpleName))

        // A path the backend does not serve, and a page that is no Siren entity: errors of the request, no section opens.
        events.clear()
        follow("no/such/screen", INavigableEntity.Strategy.BYPASS_CACHE)
        settle { events.isNotEmpty() }
        // A single event means no offline callback came before the error: BYPASS_CACHE sent the
        // request to the backend.
        assertTrue(events.toString(), events.single().startsWith("error " + SirenException::class.java.simpleName) && events.single().contains("while requesting"))
        events.clear()
        follow("web/page", INavigableEntity.Strategy.BYPASS_CACHE)
        settle { events.isNotEmpty() }
        // "while requesting" and "Cannot parse" tell a request failure from a parse failure by
        // message alone, as both have the same exception class.
        assertTrue(events.toString(), events.single().startsWith("error " + SirenException::class.java.simpleName) && events.single().contains("Cannot parse"))
        // None of the three requests reached the "home" section.
        assertTrue(opened.isEmpty())
    }

    @Test
    fun localhostLinkWithNoCacheEntryReachesTheViewAsNotAllowed() {
        // Even with BYPASS_CACHE, this localhost href ends like the USE_CACHE case above:
        // "offline" first, then NavigationNotAllowedException.
        follow("http://localhost/basket", INavigableEntity.Strategy.BYPASS_CACHE)
        // The client's own cache-only link, never stored: offline and not allowed, as a cache-only request.
        settle { events.size >= 2 }
        assertEquals(events.toString(), "offline", events[0])
        assertTrue(events.toString(), events[1].startsWith("error " + NavigationNotAllowedException::class.java.simpleName))
    }
}
