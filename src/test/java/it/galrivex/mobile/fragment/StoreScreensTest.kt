package it.galrivex.mobile.fragment

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import it.galrivex.mobile.ui.searchBar.ItemSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * Find a store from home: the stores on the list, a store's details and services, and the store
 * set as the user's own, which "my store" then shows; changing it goes back to the finder, filled;
 * the service filters and the search field with its suggestions; a store's directions (the maps app)
 * and its map, the store locator's map with its list, its intro, and a product's position in my store.
 */
@RunWith(RobolectricTestRunner::class)
class StoreScreensTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    @Test
    fun findAStoreAndMakeItMine() {
        openTheFinder()
        driver.tapSoon("Galrivex Monza")
        val details = driver.screenWith("Parafarmacia")
        assertTrue(details, details.contains("Via Italia 15, Monza") && details.contains("Parafarmacia"))
        driver.tapSoon("Imposta come il mio negozio")
        assertTrue(driver.screenWith("Il tuo negozio ora è").contains("Il tuo negozio ora è Galrivex Monza"))
        driver.tapSoon("Il mio negozio")

        val mine = driver.screenWith("Cambia negozio")
        assertTrue(mine, mine.contains("Galrivex Monza") && mine.contains("Cambia negozio"))
    }

    @Test
    fun changeStoreGoesBackToTheFilledFinder() {
        openTheFinder()
        driver.tapSoon("Galrivex Monza")
        driver.tapSoon("Imposta come il mio negozio")
        driver.tapSoon("Il mio negozio")
        driver.tapSoon("Cambia negozio")

        // The finder is on the navigation stack already: it shows again with its stores.
        val finder = driver.screenWith("Galrivex Centro")
        assertTrue(finder, finder.contains("Galrivex Centro") && finder.contains("Via Italia 15, Monza"))
    }

    @Test
    fun aServiceFilterKeepsTheStoresThatOfferIt() {
        openTheFinder()
        driver.tapSoon("Filtri")
        driver.tapSoon("Parafarmacia: no")

        val stores = driver.screenWith("Galrivex Monza")
        assertTrue(stores, stores.contains("Galrivex Monza") && !stores.contains("Galrivex Centro"))
    }

    @Test
    fun theStoreOptionsGiveDirectionsAndShowTheStoreOnTheMap() {
        openTheFinder()
        driver.tapSoon("Galrivex Monza")
        driver.tapSoon("Altre opzioni")
        driver.tapSoon("Indicazioni")
        assertEquals("geo:45.5845,9.2744?q=Via+Italia+15", driver.outside.last().data.toString())
        // A user's taps are more than the click throttle's 600 ms apart.
        driver.waitFor(700)
        driver.tapSoon("Mostra sulla mappa")

        val map = driver.screenWith("#store_card_name")
        assertTrue(map, map.contains("Galrivex Monza  #store_card_name"))
    }

    @Test
    fun theStoreLocatorMapListsTheStores() {
        openTheFinder()
        driver.tapSoon("Mappa dei negozi")
        driver.waitFor(700)
        driver.tapSoon("toggleStoreDisplayType")

        val stores = driver.screenWith("Galrivex Monza")
        assertTrue(stores, stores.contains("Galrivex Centro") && stores.contains("Galrivex Monza") && !stores.contains("Cerca un negozio"))
    }

    @Test
    fun aSearchedTextShowsItsStores() {
        openTheStoreSearch()
        searchField(driver.activity.window.decorView)!!.apply { setText("Mon") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        driver.tapSoon("Galrivex Monza")

        assertTrue(driver.screenWith("Parafarmacia").contains("Via Italia 15, Monza"))
    }

    @Test
    fun typingInTheStoreSearchShowsItsSuggestions() {
        openTheStoreSearch()
        // Typed, not submitted: the suggestions come after the debounce (600 ms).
        searchField(driver.activity.window.decorView)!!.setText("Mon")
        driver.waitFor(700)

        val suggestions = driver.screenWith("Suggerimenti")
        assertTrue(suggestions, suggestions.contains("Galrivex Monza") && suggestions.contains("Via Italia 15, Monza") && !suggestions.contains("Galrivex Centro"))
    }

    @Test
    fun theLocatorIntroAndAProductsPositionInMyStoreOpenFromTheirScreens() {
        openTheFinder()
        driver.tapSoon("Negozi intorno a te")
        assertTrue(driver.screenWith("Trova il negozio più vicino").contains("Consenti l'accesso alla posizione"))
        driver.back()
        driver.back()

        listOf("Liste della spesa", "Spesa settimanale", "Latte intero", "Dove si trova nel mio negozio").forEach(driver::tapSoon)
        val position = driver.screenWith("Corsia")
        assertTrue(position, position.contains("Galrivex Centro") && position.contains("Latte intero: Corsia 3 - Latticini"))
    }

    /** Home's "Trova negozio", on its list (it opens on the map when it has the device's position). */
    private fun openTheFinder() {
        driver.launchToHome()
        driver.tapSoon("Trova negozio")
        if (!driver.screenWith("#storeName").contains("#storeName")) driver.tapSoon("toggle_store_display_type")
    }

    private fun openTheStoreSearch() {
        openTheFinder()
        driver.tapSoon("Cerca un negozio")
        driver.screenWith("Negozi per città")
    }

    private fun searchField(view: View): EditText? = if (view is ItemSearch && view.isShown) view.editText
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { searchField(group.getChildAt(it)) } }
}
