/*
 * Tests ShoppingListRepository against a local HTTP backend, a Realm store and an
 * encrypted-preferences OfflineSyncManager queue, with connectivity read from a mutable flag
 * through an anonymous ConnectivityMonitor. Each test builds the same chain: the HTTP shooter
 * talks to the backend, and the repository calls it while the flag is on. While the flag is off,
 * the repository records its operations in the queue. After the flag is switched back on, the
 * queued operations are passed to syncOfflineOperations, and getProducts must then show backend
 * ids, names, quantities and checked states.
 */
package app.shoppinglist.repository

import app.core.EncryptedPreferencesManager
import app.network.state.ConnectivityMonitor
import app.products.data.OfflineSyncManager
import app.products.data.RealmProductRepository
import backend.StandInBackend
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductTakenRequestDTO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shoppinglist.endpoints.ShoppingListHttpShooter
import util.isLocalShoppingListId

@RunWith(RobolectricTestRunner::class)
class ShoppingListRepositoryTest {
    private val backend = StandInBackend.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun offlineChangesAreQueuedLocallyAndSyncedWhenBackOnline() = runBlocking {
        // The monitor below captures this flag, so assigning it changes isConnected() and
        // getState() together. start and stop do nothing because no listener is driven here.
        var online = true
        val connectivity = object : ConnectivityMonitor {
            override fun start(context: android.content.Context, listener: ConnectivityMonitor.StateListener) {}
            override fun stop(context: android.content.Context) {}
            override fun getState() = if (online) ConnectivityMonitor.ConnectionState.CONNECTED else ConnectivityMonitor.ConnectionState.NOT_CONNECTED
            override fun isConnected() = online
        }
        val app = RuntimeEnvironment.getApplication()
        val queue = OfflineSyncManager(EncryptedPreferencesManager(app))
        val db = RealmProductRepository().apply { open(app, "shopping") }
        // ignoreUnknownKeys lets responses carry fields the DTOs do not declare. The same Json
        // instance is shared by the shooter and the repository.
        val json = Json { ignoreUnknownKeys = true }
        val shooter = ShoppingListHttpShooter(OkHttpClient(), backend.baseUrl(), json)
        val repository = ShoppingListRepository(shooter, db, connectivity, queue, json)

        // Added while online, so the returned id is the backend's. It is kept so the product can
        // be marked taken later while offline.
        val milk = repository.addProduct("L1", AddProductDTO("2", "Latte intero", "8001", "LA", "/img/latte.png"))!!.id
        assertEquals(listOf("Latte intero"), repository.getProducts("L1")!!.products.map { it.name })
        // The search's first argument is the same code passed as the third AddProductDTO field, so
        // the single hit must carry codArt 8001.
        assertEquals("8001", repository.searchProducts("8001", null, null, null, null)!!.items.single().codArt)

        online = false
        // Offline, the add cannot reach the backend, so the returned id is one that
        // isLocalShoppingListId accepts.
        val bread = repository.addProduct("L1", AddProductDTO("1", "Pane comune", "8003", "PA", "/img/pane.png"))!!.id
        assertTrue(bread.isLocalShoppingListId())
        repository.setProductTaken("L1", milk, ProductTakenRequestDTO(true))
        // Offline reads still list both products: the backend one added earlier and the local one.
        assertEquals(setOf(milk, bread), repository.getProducts("L1")!!.products.map { it.id }.toSet())
        // Exactly two operations are queued, the offline add and the taken flag, so the online add
        // queued nothing.
        assertEquals(2, queue.load().operations.size)
        // A sync attempted while still offline reports false, and the operations stay queued for
        // the retry below.
        assertFalse(repository.syncOfflineOperations(queue.load()))

        online = true
        // loadPendingOrNull is non-null here because the failed attempt left the operations
        // queued.
        assertTrue(repository.syncOfflineOperations(queue.loadPendingOrNull()!!))
        // The test empties the queue itself after the successful sync, so the null check below
        // tests clear2, not a drain inside syncOfflineOperations.
        queue.clear2()
        assertNull(queue.loadPendingOrNull())
        val synced = repository.getProducts("L1")!!.products.associateBy { it.name }
        assertEquals(setOf("Latte intero", "Pane comune"), synced.keys)
        assertTrue(synced.getValue("Latte intero").checked)
        // After the sync, the offline-added product no longer has a local id.
        assertFalse(synced.getValue("Pane comune").id.isLocalShoppingListId())
    }

    @Test
    fun productAddedOfflineKeepsItsNameWhenTakenBeforeTheSync() = runBlocking {
        // Starts offline, so both the add and the taken flag are queued against a product that has
        // only a local id.
        var online = false
        val connectivity = object : ConnectivityMonitor {
            override fun start(context: android.content.Context, listener: ConnectivityMonitor.StateListener) {}
            override fun stop(context: android.content.Context) {}
            override fun getState() = if (online) ConnectivityMonitor.ConnectionState.CONNECTED else ConnectivityMonitor.ConnectionState.NOT_CONNECTED
            override fun isConnected() = online
        }
        val app = RuntimeEnvironment.getApplication()
        val queue = OfflineSyncManager(EncryptedPreferencesManager(app))
        val db = RealmProductRepository().apply { open(app, "shopping") }
        val json = Json { ignoreUnknownKeys = true }
        val repository = ShoppingListRepository(ShoppingListHttpShooter(OkHttpClient(), backend.baseUrl(), json), db, connectivity, queue, json)

        val bread = repository.addProduct("L3", AddProductDTO("2", "Pane comune", "8003", "PA", "/img/pane.png"))!!.id
        repository.setProductTaken("L3", bread, ProductTakenRequestDTO(true))

        online = true
        // The taken operation names the local id. The synced product must still carry the name and
        // quantity "2" from the add, and must be checked.
        assertTrue(repository.syncOfflineOperations(queue.loadPendingOrNull()!!))
        val synced = repository.getProducts("L3")!!.products.single()
        assertEquals("Pane comune", synced.name)
        assertEquals("2", synced.quantity)
        assertTrue(synced.checked)
    }
}
