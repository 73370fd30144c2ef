/*
 * Exercises the shopping list screens reached from home without signing in: creating and deleting
 * lists and products, sharing, grouping, scanning, quantities, taking products, offline queuing
 * and drag sorting. Each test gets its own AppDriver from the field, starts it with launchToHome
 * and leaves closing to the @After method. Beyond the screen dump, several tests read the
 * backend's stored products over plain HTTP through products(), the app's pending-operation queue
 * through OfflineSyncManager, push network changes to the app's callbacks through network(), and
 * use the RecyclerViews and adapters directly.
 */
package it.galrivex.mobile.fragment

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import app.core.EncryptedPreferencesManager
import app.products.data.OfflineSyncManager
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListFragment
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import listitem.ShoppingListItem
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import res.R
import run.AppDriver
import shoppinglist.adapter.SortableShoppingListAdapter

/**
 * Shopping lists from home: a new list is created with the typed name, products are added from the
 * catalogue, one is marked as taken, another is deleted after the confirmation; a product's quantity
 * is changed; a scanned product goes into the list; a list is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with its own driver.
     */
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    @Test
    fun createListAddMarkAndDeleteProducts() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        assertTrue(driver.screenWith("Spesa settimanale").contains("Spesa settimanale"))
        driver.tapSoon("Nuova lista")
        // The name Cena goes into the field with this id on the new-list popup; Crea then opens
        // the new, empty list.
        driver.typeSoon("invite_message_input", "Cena")
        driver.tapSoon("Crea")
        assertTrue(driver.screenWith("La lista è vuota").contains("La lista è vuota"))

        for (product in listOf("Mele golden", "Banane")) {
            driver.tapSoon("Aggiungi un prodotto")
            driver.tapSoon(product)
        }
        driver.tapSoon("Mele golden")
        driver.tapSoon("Segna come preso")
        driver.tapSoon("Banane")
        driver.tapSoon("Elimina")
        // Deleting asks first, naming the product; only Conferma removes it.
        assertTrue(driver.screenWith("Eliminare Banane").contains("Eliminare Banane dalla lista?"))
        driver.tapSoon("Conferma")

        val list = driver.screenWith("preso")
        // Mele golden stays with quantity 1, marked taken, while Banane is gone.
        assertTrue(list, list.contains("Mele golden") && list.contains("Quantità 1, preso"))
        assertFalse(list, list.contains("Banane"))
    }

    @Test
    fun shareAListWithAUserAndRemoveThem() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Azioni della lista")
        driver.tapSoon("Condividi")
        assertTrue(driver.screenWith("Condivisa con").contains("La lista non è condivisa"))
        driver.tapSoon("Aggiungi una persona")
        driver.typeSoon("shopping_list_user_email", "anna@example.com")
        // The same label now submits the typed address rather than opening the share screen.
        driver.tapSoon("Condividi")

        val users = driver.screenWith("Condivisa con 1 persone")
        assertTrue(users, users.contains("Condivisa con 1 persone") && users.contains("anna@example.com"))

        driver.tapSoon("Modifica i partecipanti")
        driver.tapSoon("Rimuovi anna@example.com")
        // Removing the only participant brings the count to 0 and the not-shared message back.
        assertTrue(driver.screenWith("Condivisa con 0 persone").contains("La lista non è condivisa"))
    }

    @Test
    fun settingsGroupTheListByDepartment() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Aggiungi un prodotto")
        driver.tapSoon("Mele golden")
        driver.tapSoon("Azioni della lista")
        driver.tapSoon("Impostazioni")
        // The option shows its current state, no; tapping it turns grouping by department on.
        driver.tapSoon("Raggruppa per reparto: no")

        // Latte (LA), Pane (PA), Mele (OR) in the order added; by department Mele comes before Pane.
        val list = driver.screenWith("Aggiungi un prodotto")
        assertTrue(list, list.indexOf("Latte intero") < list.indexOf("Mele golden") && list.indexOf("Mele golden") < list.indexOf("Pane comune"))
    }

    @Test
    fun scanAProductIntoTheList() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Scansiona un prodotto")
        driver.tapSoon("Ho capito")
        // Waits for the scanner's status view before a code is fed to it.
        driver.screenWith("#zxing_status_view")
        // Code 8005 must add Mele golden next to the Latte intero already in the list.
        driver.scan("8005")

        val list = driver.screenWith("Mele golden")
        assertTrue(list, list.contains("Latte intero") && list.contains("Mele golden"))
    }

    @Test
    fun changeAProductsQuantity() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Latte intero")
        driver.tapSoon("Quantità")
        // Picking 3 leaves the product untaken, so its row reads da prendere.
        driver.tapSoon("Quantità 3")

        assertTrue(driver.screenWith("Quantità 3, da prendere").contains("Quantità 3, da prendere"))
    }

    @Test
    fun deleteAList() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Azioni della lista")
        driver.tapSoon("Elimina la lista")
        driver.tapSoon("Conferma")

        val lists = driver.screenWith("Non hai ancora liste")
        assertTrue(lists, lists.contains("Non hai ancora liste della spesa") && !lists.contains("Spesa settimanale"))
    }

    /** The device's network: every callback that the app registered hears it come or go. */
    private fun network(available: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Every callback held by Robolectric's connectivity shadow is told that the active network
        // arrived or was lost; !! needs an active network to exist.
        shadowOf(connectivity).networkCallbacks.forEach { if (available) it.onAvailable(connectivity.activeNetwork!!) else it.onLost(connectivity.activeNetwork!!) }
        driver.settle()
    }

    @Test
    fun productAddedOfflineIsQueuedAndSentWhenTheListOpensOnline() {
        openTheListsProducts()
        var waits = 0
        // Polls every 250 ms, at most 40 times (about 10 s), until the product list screen is on
        // top; if it never is, the cast below fails.
        while ((driver.activity as BaseSirenActivity).topFragment !is ShoppingListProductListFragment && waits++ < 40) driver.waitFor(250)
        val screen = (driver.activity as BaseSirenActivity).topFragment as ShoppingListProductListFragment
        // A second manager over the app's encrypted preferences reads the operations the app has
        // left pending.
        val queue = OfflineSyncManager(EncryptedPreferencesManager(RuntimeEnvironment.getApplication()))

        network(false)
        // The product is added through the screen's view model for list 1, the list that
        // products() reads.
        screen.viewModel.addProductRequest("1", AddProductDTO("1", "Pasta di semola", "8004", "GE", "/img/pasta.png"))
        driver.settle()
        // Offline, the add is stored as one pending operation and does not reach the backend.
        assertEquals(1, queue.loadPendingOrNull()!!.operations.size)
        assertFalse(products().contains("Pasta di semola"))

        network(true)
        // Leaving and reopening the list's products online must send the queue: afterwards nothing
        // is pending and the backend has the pasta.
        driver.back()
        driver.tapSoon("Prodotti della lista")
        driver.settle()
        assertNull(queue.loadPendingOrNull())
        assertTrue(products().contains("Pasta di semola"))
    }

    @Test
    fun theListsProductsShowAsRowsAndOneIsMarkedTaken() {
        openTheListsProducts()
        val rows = driver.screenWith("Quantità 2")
        // Each row shows the name and, on the next line, the quantity; the header counts the 2
        // products still to take.
        assertTrue(rows, rows.contains("Da prendere (2)") && rows.contains("Latte intero\nQuantità 2") && rows.contains("Pane comune\nQuantità 1"))

        driver.tapSoon("Preso")
        assertTrue(driver.screenWith("Da prendere (1)").contains("Preso (on)"))
        // The backend's stored products must now include a selected one.
        assertTrue(products().contains("\"selected\":true"))
    }

    @Test
    fun aProductsQuantityEditedOnItsRowIsSavedAndShown() {
        openTheListsProducts()
        driver.screenWith("Latte intero\nQuantità 2")
        // The view holder at adapter position 1 must be bound; a long click on its row's second
        // child opens the quantity editor.
        val rows = driver.activity.findViewById<RecyclerView>(R.id.shopping_list_product_list_products)
        (rows.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(1).performLongClick()
        // The editor is taken as the latest AlertDialog; its view is the EditText that gets the
        // new quantity.
        val edit = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(edit).view as EditText).setText("3")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(driver.screenWith("Latte intero\nQuantità 3").contains("Latte intero\nQuantità 3"))
        // The backend keeps the quantity as the string 3.
        assertTrue(products().contains("\"quantity\":\"3\""))
    }

    @Test
    fun aProductDraggedWithinItsDepartmentKeepsItsNewOrder() {
        driver.launchToHome()
        listOf("Liste della spesa", "Spesa settimanale", "Aggiungi un prodotto", "Yogurt bianco", "Azioni della lista", "Ordina i prodotti").forEach(driver::tapSoon)
        // By department in shop order: Pane (row 1), then Latte (row 3) and Yogurt (row 4) in the order they were added.
        assertTrue(driver.screenWith("Yogurt bianco").contains("Latte e derivati (2)"))
        val rows = driver.activity.findViewById<RecyclerView>(R.id.shopping_list_product_sort_products)
        val drag = SortableShoppingListAdapter.DragCallback(rows.adapter as SortableShoppingListAdapter)
        // Scrolling first binds rows 3 and 4, since findViewHolderForAdapterPosition returns null
        // for rows without a view.
        rows.scrollToPosition(4)
        driver.settle()
        // onMove is called as a drag of Yogurt (row 4) onto Latte (row 3) would call it; true
        // means the move within the department was accepted.
        assertTrue(drag.onMove(rows, rows.findViewHolderForAdapterPosition(4)!!, rows.findViewHolderForAdapterPosition(3)!!))
        driver.settle()

        // Maps each stored product's title to the position the backend saved for it.
        val positions = JsonParser.parseString(products()).asJsonObject.getAsJsonArray("items").associate { it.asJsonObject["title"].asString to it.asJsonObject["position"].asInt }
        assertTrue(positions.toString(), positions["Pane comune"]!! < positions["Yogurt bianco"]!! && positions["Yogurt bianco"]!! < positions["Latte intero"]!!)

        // Under one group, the products show in the new order too.
        driver.tapSoon("shopping_list_product_sort_by_department")
        driver.screenWith("Da prendere")
        // Only Product items are kept, dropping the list's other items, so the names compare in
        // their shown order.
        val oneGroup = (rows.adapter as SortableShoppingListAdapter).currentList.filterIsInstance<ShoppingListItem.Product>()
        assertEquals(listOf("Pane comune", "Yogurt bianco", "Latte intero"), oneGroup.map { it.productName })
    }

    /**
     * Starts the app and taps through to the products of the Spesa settimanale list.
     */
    private fun openTheListsProducts() {
        driver.launchToHome()
        listOf("Liste della spesa", "Spesa settimanale", "Azioni della lista", "Prodotti della lista").forEach(driver::tapSoon)
    }

    /**
     * Reads list 1's products straight from the backend with a plain GET, so tests check what was
     * saved rather than what is shown; use closes the response.
     */
    private fun products() = OkHttpClient().newCall(Request.Builder().url(driver.backend.baseUrl() + "auth/v2/shopping-lists/1/products").build())
        .execute().use { it.body!!.string() }
}
