/*
 * Opens StoreLocatorActivity at a SIREN link key and checks its screens through two kinds of
 * evidence. The first is the text the driver reads off the screen. The second is the fragments
 * held by the activity's support FragmentManager, reached through their views, adapters and
 * binding holders. The search and detail tests look up one fragment of a given type with
 * `single()` and then read ids inside that fragment's own view. The map tests read values from
 * that fragment's `bindingHolder`.
 */
package it.galrivex.mobile.profile.storelocator

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.R
import it.galrivex.mobile.commonassets.model.ISirenEntity
import it.galrivex.mobile.commonassets.model.ISirenProperty
import it.galrivex.mobile.profile.storelocator.fragment.SearchFragment
import it.galrivex.mobile.profile.storelocator.fragment.StoreDetailFragment
import it.galrivex.mobile.profile.storelocator.fragment.StoreLocatorDetailMapFragment
import it.galrivex.mobile.profile.storelocator.fragment.StoreLocatorMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The store locator, opened by the host at the stand-in backend's: the store list, its search screen, a store's detail, the stores' map, the favourite store chosen from the list. */
@RunWith(RobolectricTestRunner::class)
class StoreLocatorActivityTest {

    /**
     * The default link opens the store list; the favourite test passes "genA/storeLocator/choose"
     * instead. The driver is closed in `finally`, even when a step throws.
     */
    private fun locator(link: String = "genA/storeLocator", steps: (AppDriver) -> Unit) {
        val driver = AppDriver()
        try {
            driver.intent(StoreLocatorActivity::class.java.name, listOf("SIREN_LINK_KEY=$link"))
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
    fun theSearchScreenShowsTheStoresWhoseAddressHoldsTheText() = locator { driver ->
        driver.screenWith("Galrivex Centro")
        // Submitting a query in the main search field opens the search screen, which `screenWith`
        // waits on by its "Cerca un negozio" text.
        driver.activity.findViewById<SearchView>(R.id.storelocator_main_search).setQuery("milano", true)
        driver.screenWith("Cerca un negozio")
        // `single()` fails the test unless exactly one SearchFragment is attached.
        val search = (driver.activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        // The search screen has its own SearchView. It is found by walking the whole view tree and
        // skipping the main field by its id; `first` throws if there is none.
        views(driver.activity.window.decorView).filterIsInstance<SearchView>().first { it.id != R.id.storelocator_main_search }.setQuery("navigli", true)
        // Settles before reading the adapter, so the count reflects the submitted "navigli" query.
        driver.settle()
        val found = search.requireView().findViewById<RecyclerView>(R.id.storelocator_search_content_list).adapter!!
        assertEquals(1, found.itemCount)
        assertTrue(driver.screen(), driver.screen().contains("Galrivex Navigli"))
    }

    /**
     * Yields views lazily, depth first: a view comes before its children, and a child's whole
     * subtree comes before its next sibling.
     */
    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    @Test
    fun aStoreRowOpensItsDetailWhoseAddressOpensItsMap() = locator { driver ->
        driver.screenWith("Galrivex Navigli")
        driver.tap("Galrivex Navigli")
        val detail = driver.screenWith("Servizi")
        // Lookups go through the detail fragment's own view, so the ids resolve inside that
        // fragment.
        val shown = fragments(driver).filterIsInstance<StoreDetailFragment>().single().requireView()
        assertEquals("Galrivex Navigli", shown.findViewById<TextView>(R.id.storelocator_detail_description_store_name).text.toString())
        assertTrue(detail, detail.contains("Ripa di Porta Ticinese 20") && detail.contains("Orari") && detail.contains("8:00-20:00"))
        // Clicking the address opens the store's map fragment; the driver settles before that
        // fragment is looked up.
        shown.findViewById<View>(R.id.storelocator_detail_description_store_address).performClick()
        driver.settle()
        val map = fragments(driver).filterIsInstance<StoreLocatorDetailMapFragment>().single()
        // The latitude is checked as the property's value in the map fragment's binding holder,
        // compared as the text "45.452".
        assertEquals("45.452", map.bindingHolder.find("latitude", ISirenProperty::class.java)!!.value)
    }

    /**
     * The cast throws if the current activity is not an AppCompatActivity.
     */
    private fun fragments(driver: AppDriver) = (driver.activity as AppCompatActivity).supportFragmentManager.fragments

    @Test
    fun aStoreConfirmedFromTheListBecomesTheFavourite() = locator("genA/storeLocator/choose") { driver ->
        driver.screenWith("Galrivex Navigli")
        // Waits 1000 ms after the list shows before tapping a row.
        driver.waitFor(1000)
        driver.tap("Galrivex Navigli")
        driver.popupWith("Vuoi scegliere Galrivex Navigli come negozio preferito?")
        driver.tap("Conferma")
        // The star marks the favourite store in the list shown after the confirmation.
        val list = driver.screenWith("★")
        assertTrue(list, list.contains("Galrivex Navigli"))
    }

    @Test
    fun theMapOpensWithTheStores() = locator { driver ->
        driver.screenWith("Galrivex Centro")
        driver.tap("Mappa")
        driver.screenWith("Mappa dei negozi")
        val map = (driver.activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<StoreLocatorMapFragment>().single()
        // The map's "stores" entity must embed exactly 4 store entities.
        assertEquals(4, map.bindingHolder.find("stores", ISirenEntity::class.java)!!.embeddedEntities.size)
    }
}
