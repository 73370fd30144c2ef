package it.galrivex.mobile.profile.storelocator

import androidx.appcompat.widget.SearchView
import it.galrivex.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The store locator, opened by the host at the stand-in backend's: the store list, its search, a store's detail chosen as the favourite store. */
@RunWith(RobolectricTestRunner::class)
class StoreLocatorActivityTest {

    private fun locator(steps: (AppDriver) -> Unit) {
        val driver = AppDriver()
        try {
            driver.intent(StoreLocatorActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/storeLocator"))
            steps(driver)
        } finally {
            driver.close()
        }
    }

    @Test
    fun theListShowsTheStores() = locator { driver ->
        val list = driver.screenWith("Galrivex Centro")
        assertTrue(list, list.contains("Via Roma 1") && list.contains("Aperto 8:00-21:00") && list.contains("Galrivex Navigli"))
    }

    @Test
    fun theSearchShowsTheStoresWhoseAddressHoldsTheText() = locator { driver ->
        driver.screenWith("Galrivex Centro")
        driver.activity.findViewById<SearchView>(R.id.storelocator_main_search).setQuery("monza", true)
        driver.settle()
        val found = driver.screenWith("Galrivex Monza")
        assertTrue(found, !found.contains("Galrivex Centro") && !found.contains("La Esse Bergamo"))
    }

    @Test
    fun aStoreChosenFromItsDetailIsMarkedAsTheFavourite() = locator { driver ->
        driver.screenWith("Galrivex Navigli")
        driver.tap("Galrivex Navigli")
        driver.screenWith("Servizi: Pagamenti digitali")
        driver.tap("Scegli come preferito")
        val list = driver.screenWith("★")
        assertTrue(list, list.contains("Galrivex Navigli"))
    }
}
