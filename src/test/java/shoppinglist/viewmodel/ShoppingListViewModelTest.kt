package shoppinglist.viewmodel

import android.os.Looper
import app.core.EncryptedPreferencesManager
import app.navigation.NavigatorContract
import app.network.state.ConnectivityMonitor
import app.network.state.NetworkConnectivityMonitor
import app.products.data.OfflineSyncManager
import app.products.data.RealmProductRepository
import app.shoppinglist.CategoryDictionaryImpl
import app.shoppinglist.PropertyDictionaryImpl
import app.shoppinglist.repository.ShoppingListRepository
import backend.StandInBackend
import grouping.GroupBy
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListShoppingListViewModel
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductSortShoppingListViewModel
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductTakenRequestDTO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import listitem.ShoppingListItem
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.DefaultSirenParser
import shoppinglist.endpoints.ShoppingListHttpShooter

@RunWith(RobolectricTestRunner::class)
class ShoppingListViewModelTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend; stop() shuts it
     * down afterwards.
     */
    private val backend = StandInBackend.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The model and its repository share this one queue, and the tests read it directly to see
     * what is pending.
     */
    private val queue = OfflineSyncManager(EncryptedPreferencesManager(app))
    /**
     * The connectivity stub reads this field on each call and never calls its listener, so
     * flipping it mid-test changes only what later checks see.
     */
    private var online = true

    @After
    fun stop() = backend.stop()

    /**
     * Polls for up to ten seconds, idling the main looper between checks, then idles it once more
     * so that posted results are delivered. On a timeout it simply returns, and the assertion that
     * follows does the checking.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Replaces the model's collaborators after construction. networkListener is set first because
     * the repository is built with it, so model and repository share one connectivity stub and one
     * queue. The Realm store is opened under the name "shopping-vm".
     */
    private fun <T : ShoppingListViewModel> T.joined(listId: String) = apply {
        networkListener = object : ConnectivityMonitor {
            override fun start(context: android.content.Context, listener: ConnectivityMonitor.StateListener) {}
            override fun stop(context: android.content.Context) {}
            override fun getState() = if (online) ConnectivityMonitor.ConnectionState.CONNECTED else ConnectivityMonitor.ConnectionState.NOT_CONNECTED
            override fun isConnected() = online
        }
        offlineSyncManager = queue
        repository = ShoppingListRepository(
            ShoppingListHttpShooter(OkHttpClient(), backend.baseUrl(), json),
            RealmProductRepository().apply { open(app, "shopping-vm") }, networkListener, queue, json
        )
        shoppingListDictionary = PropertyDictionaryImpl()
        // A navigator that does nothing: navigation plays no part in these tests.
        sirenNavigator = object : NavigatorContract {
            override fun cancelTag(tag: String?) = false
            override fun getExecutor() = null
            override fun unsubscribe() {}
            override fun navigate(req: INavigationRequest<*>?) {}
            override fun subscribe(view: NavigatorContract.NavigatorView?) {}
        }
        shoppingListId = listId
    }

    @Test
    fun productAddedOfflineIsSyncedByTheNextRequestOnline() {
        // The model is made while offline, so the first add can only be queued.
        online = false
        val model = ShoppingListProductListShoppingListViewModel(app, EncryptedPreferencesManager(app), CategoryDictionaryImpl(), PropertyDictionaryImpl(),
            NetworkConnectivityMonitor()).joined("L9")

        model.addProductRequest("L9", AddProductDTO("1", "Pane comune", "8003", "PA", "/img/pane.png"))
        waitFor { queue.loadPendingOrNull() != null }
        // Exactly one pending operation, the bread.
        assertEquals(1, queue.load().operations.size)

        online = true
        // The second add is made online, and the test expects it to send the queued bread as well:
        // both names must end up on the server and the queue must be empty.
        model.addProductRequest("L9", AddProductDTO("2", "Latte intero", "8001", "LA", "/img/latte.png"))
        waitFor { queue.loadPendingOrNull() == null }
        assertNull(queue.loadPendingOrNull())
        val onServer = runBlocking { model.repository.getProducts("L9")!!.products }
        assertEquals(setOf("Pane comune", "Latte intero"), onServer.map { it.name }.toSet())
    }

    @Test
    fun productAddedOfflineStaysQueuedWhenTheServerCannotBeReached() {
        online = false
        val model = ShoppingListProductListShoppingListViewModel(app, EncryptedPreferencesManager(app), CategoryDictionaryImpl(), PropertyDictionaryImpl(),
            NetworkConnectivityMonitor()).joined("L7")
        model.addProductRequest("L7", AddProductDTO("1", "Pane comune", "8003", "PA", "/img/pane.png"))
        waitFor { queue.loadPendingOrNull() != null }

        online = true
        // The backend stops after going online, so the stub reports a connection while the sync's
        // requests cannot reach the server.
        backend.stop()
        model.syncOfflineOperationsRequest()
        // The queue is expected to stay, so this wait normally runs its full ten seconds.
        waitFor { queue.loadPendingOrNull() == null }
        assertEquals(1, queue.load().operations.size)
    }

    @Test
    fun sortScreenGroupsByDepartmentAndSendsTheNewOrder() {
        // The departments and copies come with the lists' screen, as the dictionary persisters read them.
        val screen = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "shopping-lists").build()).execute().use {
            DefaultSirenParser().parse(it.body!!.string())
        }
        val departments = CategoryDictionaryImpl().apply { loadCategories(screen.getChildByName("shoppingListCategories") as SirenEntity) }
        val copies = PropertyDictionaryImpl().apply { loadProperties(screen.getChildByName("shoppingListDictionary") as SirenEntity) }
        val model = ShoppingListProductSortShoppingListViewModel(app, EncryptedPreferencesManager(app), departments, copies).joined("L8")
        val ids = runBlocking {
            listOf(
                AddProductDTO("1", "Latte intero", "8001", "LA", "/img/latte.png"),
                AddProductDTO("1", "Mele golden", "8005", "OR", "/img/mele.png"),
                AddProductDTO("1", "Pane comune", "8003", "PA", "/img/pane.png"),
                AddProductDTO("1", "Banane", "8006", "OR", "/img/banane.png")
            ).map { model.repository.addProduct("L8", it)!!.id }.also { model.repository.setProductTaken("L8", it[2], ProductTakenRequestDTO(true)) }
        }

        model.fetchProductsRequest()
        waitFor { model.productsData.value != null }
        val rows = model.getListItems(GroupBy.CATEGORIES)
        // The taken bread has no row of its own, and its department has no header.
        assertEquals(
            listOf("Ortofrutta", "Mele golden", "Banane", "Latte e derivati", "Latte intero"),
            rows.map { (it as? ShoppingListItem.Header)?.header ?: (it as ShoppingListItem.Product).productName }
        )
        // The quantity text comes from the copy dictionary loaded above.
        assertEquals("aggiunto", (rows[1] as ShoppingListItem.Product).quantityCopy)

        // Banane before Mele: the taken bread keeps its slot among the new positions.
        val products = rows.filterIsInstance<ShoppingListItem.Product>()
        // The products are [Mele, Banane, Latte]; the order passed is [Banane, Mele, Latte].
        model.applySortedOrder(listOf(products[1], products[0], products[2]))
        waitFor { model.sortedData.value != null }
        // A true value reports that the new order was sent.
        assertTrue(model.sortedData.value!!)
        val stored = runBlocking { model.repository.getProducts("L8")!!.products }.sortedBy { it.position }
        // Sorted by position, the products are Banane, Pane, Mele, Latte: the new order of the
        // three untaken products, with the taken Pane in second place.
        assertEquals(listOf(ids[3], ids[2], ids[1], ids[0]), stored.map { it.id })
    }
}
