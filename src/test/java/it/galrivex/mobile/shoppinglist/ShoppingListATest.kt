package it.galrivex.mobile.shoppinglist

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun theListsScreenShowsTheUsersLists() {
        driver.intent("it.galrivex.mobile.shoppinglist.ShoppingListActivity", listOf("SIREN_LINK_KEY=shoppinglist/screen"))
        val screen = driver.screenWith("Spesa del sabato")
        assertTrue(screen, screen.contains("Spesa del sabato"))
    }

    @Test
    fun tappingAListShowsItsProducts() {
        driver.intent("it.galrivex.mobile.shoppinglist.ShoppingListActivity", listOf("SIREN_LINK_KEY=shoppinglist/screen"))
        driver.screenWith("Spesa del sabato")
        driver.tap("Spesa del sabato")
        val screen = driver.screenWith("Latte intero")
        assertTrue(screen, screen.contains("Latte intero") && screen.contains("Pane comune"))
    }
}
