package shoppinglist.viewmodel

import android.os.Looper
import app.core.EncryptedPreferencesManager
import app.navigation.NavigatorContract
import app.network.state.ConnectivityMonitor
import app.products.data.OfflineSyncManager
import app.products.data.RealmProductRepository
import app.shoppinglist.PropertyDictionaryImpl
import app.shoppinglist.repository.ShoppingListRepository
import backend.StandInBackend
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListShoppingListViewModel
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoppinglist.endpoints.ShoppingListHttpShooter

@RunWith(RobolectricTestRunner::class)
class ShoppingListViewModelTest {
    private val backend = StandInBackend.start(0)

    @After
    fun stop() = backend.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun productAddedOfflineIsSyncedByTheNextRequestOnline() {
        var online = false
        val app = RuntimeEnvironment.getApplication()
        val json = Json { ignoreUnknownKeys = true }
        val queue = OfflineSyncManager(EncryptedPreferencesManager(app))
        val model = ShoppingListProductListShoppingListViewModel().apply {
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
            sirenNavigator = object : NavigatorContract {
                override fun cancelTag(tag: String?) = false
                override fun getExecutor() = null
                override fun unsubscribe() {}
                override fun navigate(req: INavigationRequest<*>?) {}
                override fun subscribe(view: NavigatorContract.NavigatorView?) {}
            }
            shoppingListId = "L9"
        }

        model.addProductRequest("L9", AddProductDTO("1", "Pane comune", "8003", "PA", "/img/pane.png"))
        waitFor { queue.loadPendingOrNull() != null }
        assertEquals(1, queue.load().operations.size)

        online = true
        model.addProductRequest("L9", AddProductDTO("2", "Latte intero", "8001", "LA", "/img/latte.png"))
        waitFor { queue.loadPendingOrNull() == null }
        assertNull(queue.loadPendingOrNull())
        val onServer = runBlocking { model.repository.getProducts("L9")!!.products }
        assertEquals(setOf("Pane comune", "Latte intero"), onServer.map { it.name }.toSet())
    }
}
