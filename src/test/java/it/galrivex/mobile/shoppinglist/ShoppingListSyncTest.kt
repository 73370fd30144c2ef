package it.galrivex.mobile.shoppinglist

import android.content.Intent
import android.content.SharedPreferences
import com.orm.SugarRecord
import it.galrivex.mobile.appuni.util.ShoppinglistEvent
import it.galrivex.mobile.commonassets.ComponentProvider
import it.galrivex.mobile.shoppinglist.db.ShoppingList
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct
import it.galrivex.mobile.shoppinglist.service.SLIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.AppDriver

/**
 * The generation A shopping list's sync, as the host starts it (SLIntentService, on a push about a
 * list), against the stand-in backend's sync server (ShoppingListAGroup).
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListSyncTest {

    private val driver = AppDriver()

    /** The settings, where the shopping list's screen stores its server as the server gives it. */
    private val prefs: SharedPreferences =
        ComponentProvider.ServiceLocator.from(RuntimeEnvironment.getApplication()).get(SharedPreferences::class.java).also {
            // This initializer reads driver, so driver must stay declared above prefs; declared
            // below, it would still be null here. commit writes the value synchronously, before
            // any test sends its first intent.
            it.edit().putString("shoppingListEndpoint", driver.backend.baseUrl() + "shoppinglist/").commit()
        }

    @After
    fun close() = driver.close()

    private fun titles() = SugarRecord.listAll(ShoppingList::class.java).map { it.title }

    @Test
    fun aListSyncOfAListUnknownHereBringsTheListsThenItsProducts() {
        driver.intent("it.galrivex.mobile.shoppinglist.service.SLIntentService", listOf("action=shoppinglist.synch", "listId=L1"))
        assertEquals(listOf("Spesa del sabato"), titles())
        // Products are matched by their LIST_ID column, so only the rows of L1 count.
        val products = SugarRecord.find(ShoppingListProduct::class.java, "LIST_ID = ?", "L1")
        assertEquals(listOf("Latte intero", "Pane comune"), products.map { it.title })
    }

    /** A push's event as the messaging service hands it on, run to its end. */
    private fun sync(event: ShoppinglistEvent) {
        // startCommand(0, 1) delivers the event once, with no flags and start id 1.
        val service = Robolectric.buildService(SLIntentService::class.java, Intent().putExtra("slevent", event))
            .create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 20000
        // The loop polls in 50 ms steps; if the service never stops itself, the loop ends at the
        // deadline and the assertions that follow see whatever has been saved by then.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) driver.settle(50)
    }

    @Test
    fun aFullSyncOlderThanTheLastUpdateIsSkippedANewerOneRuns() {
        // With the last update at 2000, an event stamped 1000 is older and changes nothing, while
        // one stamped 3000 is newer and brings the server's list.
        prefs.edit().putLong("sl_listsupdatetime", 2000).commit()
        sync(ShoppinglistEvent("shoppinglist.fullSynch", null, 1000))
        assertEquals(emptyList<String>(), titles())
        sync(ShoppinglistEvent("shoppinglist.fullSynch", null, 3000))
        assertEquals(listOf("Spesa del sabato"), titles())
    }

    /** A list as the device keeps it. */
    private fun saveHere(list: ShoppingList, createdOffline: Int, timeStamp: Long = 0) {
        // An empty rootNode makes the list a chain head. Every offline flag except "created" is
        // cleared, so a test's setup decides whether the sync must send the list.
        list.rootNode = ""
        list.createdOffline = createdOffline
        list.modifiedOffline = 0
        list.deletedOffline = 0
        list.listTimeStamp = timeStamp
        SugarRecord.save(list)
    }

    @Test
    fun aListSyncOlderThanTheListHereIsSkippedANewerOneBringsItsProducts() {
        // The local list is stamped 5000: an event stamped 4000 leaves its products empty, and one
        // stamped 6000 fetches them.
        saveHere(ShoppingList("Spesa del sabato", "L1"), createdOffline = 0, timeStamp = 5000)
        val products = { SugarRecord.find(ShoppingListProduct::class.java, "LIST_ID = ?", "L1").map { it.title } }
        sync(ShoppinglistEvent("shoppinglist.synch", "L1", 4000))
        assertEquals(emptyList<String>(), products())
        sync(ShoppinglistEvent("shoppinglist.synch", "L1", 6000))
        assertEquals(listOf("Latte intero", "Pane comune"), products())
    }

    @Test
    fun aListMadeOnTheDeviceReachesTheServerOnTheNextSync() {
        saveHere(ShoppingList("Nuova", "LOCAL-1"), createdOffline = 1)
        sync(ShoppinglistEvent("shoppinglist.fullSynch", null, 0))
        val lists = SugarRecord.listAll(ShoppingList::class.java)
        assertEquals(setOf("Spesa del sabato", "Nuova"), lists.map { it.title }.toSet())
        // After the sync, both lists read createdOffline 0, so the list made on the device has
        // been sent and its flag cleared.
        assertEquals(listOf(0, 0), lists.map { it.createdOffline })
    }
}
