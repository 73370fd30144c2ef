package it.galrivex.mobile.fragment

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * Find a store from home: the stores on the list, a store's details and services, and the store
 * set as the user's own, which "my store" then shows; changing it goes back to the finder, filled;
 * the service filters and the search by city.
 */
@RunWith(RobolectricTestRunner::class)
class StoreScreensTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    @Test
    fun findAStoreAndMakeItMine() {
        driver.launchToHome()
        driver.tapSoon("Trova negozio")
        // The finder opens on the map when it has the device's position, else on the list.
        if (!driver.screenWith("#storeName").contains("#storeName")) driver.tapSoon("toggle_store_display_type")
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
        driver.launchToHome()
        driver.tapSoon("Trova negozio")
        if (!driver.screenWith("#storeName").contains("#storeName")) driver.tapSoon("toggle_store_display_type")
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
        driver.launchToHome()
        driver.tapSoon("Trova negozio")
        if (!driver.screenWith("#storeName").contains("#storeName")) driver.tapSoon("toggle_store_display_type")
        driver.tapSoon("Filtri")
        driver.tapSoon("Parafarmacia: no")

        val stores = driver.screenWith("Galrivex Monza")
        assertTrue(stores, stores.contains("Galrivex Monza") && !stores.contains("Galrivex Centro"))
    }

    @Test
    fun searchByCityShowsItsStores() {
        driver.launchToHome()
        driver.tapSoon("Trova negozio")
        if (!driver.screenWith("#storeName").contains("#storeName")) driver.tapSoon("toggle_store_display_type")
        driver.tapSoon("Cerca un negozio")
        driver.tapSoon("Monza")
        driver.tapSoon("Galrivex Monza")

        assertTrue(driver.screenWith("Parafarmacia").contains("Via Italia 15, Monza"))
    }
}
