/*
 * Drives the shopping-list screen end to end, with one AppDriver per test instance, closed after
 * each test. The open helper sends the host's intent with a SIREN_LINK_KEY and waits for a text.
 * The tap helper waits for a text, taps it and waits for the next text. share finds a list's row,
 * picks an option in its long-press dialog and reads the chooser intent recorded in
 * driver.outside. Push syncs are sent to SLIntentService as intents with the synch action and a
 * listId.
 */
package it.galrivex.mobile.shoppinglist

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orm.SugarRecord
import it.galrivex.mobile.fragment.backPastPopups
import it.galrivex.mobile.shoppinglist.db.ShoppingList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import run.AppDriver

/**
 * The generation A shopping list, opened by the host at the backend's shopping-list screen: the
 * screen's entity gives its texts and the sync server, and the user's lists come from that server.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListATest {

    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** The lists screen as the host opens it, once it shows the text. */
    private fun open(text: String = "Spesa del sabato"): String {
        driver.intent("it.galrivex.mobile.shoppinglist.ShoppingListActivity", listOf("SIREN_LINK_KEY=shoppinglist/screen"))
        return driver.screenWith(text)
    }

    /** Taps the text once it shows, and returns the screen once it shows the next one. */
    private fun tap(text: String, next: String): String {
        // Waiting first makes the tap land only after the screen has shown the text.
        driver.screenWith(text)
        driver.tap(text)
        return driver.screenWith(next)
    }

    @Test
    fun theListsScreenShowsTheUsersLists() {
        val screen = open()
        assertTrue(screen, screen.contains("Spesa del sabato"))
    }

    @Test
    fun tappingAListShowsItsProducts() {
        open()
        val screen = tap("Spesa del sabato", "Latte intero")
        assertTrue(screen, screen.contains("Latte intero") && screen.contains("Pane comune"))
    }

    @Test
    fun backFromAListShowsTheListsAndTheListOpensAgain() {
        open()
        tap("Spesa del sabato", "Latte intero")
        driver.backPastPopups()
        val lists = driver.screen()
        // Each view in the screen dump is followed by two spaces and its id; the title is present
        // and "Aggiungi" is absent, so the list's own screen has gone.
        assertTrue(lists, lists.contains("Lista della spesa  #toolbar_title") && !lists.contains("Aggiungi"))
        val screen = tap("Spesa del sabato", "Latte intero")
        assertTrue(screen, screen.contains("Latte intero") && screen.contains("Pane comune"))
    }

    /** Long-presses the list's row and picks the modify dialog's third option; returns the text that it shares. */
    private fun share(title: String): String {
        // Recurses through every ViewGroup and matches a TextView whose text equals the title
        // exactly.
        fun shows(view: View): Boolean = (view as? TextView)?.text?.toString() == title || (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) })
        val rows = driver.activity.findViewById<RecyclerView>(ShoppingListViewIds.mainShopList)
        (0 until rows.childCount).map(rows::getChildAt).first(::shows).performLongClick()
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(ShoppingListViewIds.slistmodify)
        // Position 2 and id 2 select the dialog's third entry.
        options.performItemClick(options.getChildAt(2), 2, 2)
        driver.settle()
        // The share goes out as a chooser whose EXTRA_INTENT carries the text; either `!!` fails
        // the test if the chooser or its text is missing.
        return driver.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun aListSyncedByAPushIsSharedWithItsProducts() {
        open()
        // The push sync for L1 runs before the share, so the list's products are in the database
        // when the share text is built.
        driver.intent("it.galrivex.mobile.shoppinglist.service.SLIntentService", listOf("action=shoppinglist.synch", "listId=L1"))
        driver.settle()
        val text = share("Spesa del sabato")
        assertTrue(text, text.contains("- Latte intero quantità: 2") && text.contains("Pane comune"))
    }

    @Test
    fun aProductAddedToAListShowsInIt() {
        open()
        tap("Spesa del sabato", "Latte intero")
        tap("Aggiungi", "new_product_edittext")
        driver.type("new_product_edittext", "Uova")
        val screen = tap("Uova  Aggiungi", "Uova - 1")
        assertTrue(screen, screen.contains("Uova - 1") && screen.contains("Latte intero"))
    }

    @Test
    fun acceptingASharedListAnswersItsNotification() {
        open("Hai 1 notifica da leggere")
        tap("Hai 1 notifica da leggere", "ti ha condiviso")
        driver.tap("Accetta")
        // A fixed two-second wait for the accept to reach the backend and for the notifications
        // screen to refresh.
        driver.waitFor(2000)
        val screen = driver.screen()
        assertTrue(screen, screen.contains("Notifiche") && !screen.contains("ti ha condiviso"))
    }

    @Test
    fun aPushSyncUsesTheServerThatTheScreenGave() {
        open()
        // All local lists are wiped after the screen has stored its server, so only a sync that
        // uses that stored server can bring the list back.
        SugarRecord.deleteAll(ShoppingList::class.java)
        driver.intent("it.galrivex.mobile.shoppinglist.service.SLIntentService", listOf("action=shoppinglist.synch", "listId=L1"))
        assertEquals(listOf("Spesa del sabato"), SugarRecord.listAll(ShoppingList::class.java).map { it.title })
    }
}
