/*
 * Opens DonappActivity at a SIREN link key for each test and drives it by tapped texts, a
 * submitted search and a tapped view id. The info screen leads to the charity list. A charity's
 * row leads to its details. Choosing a charity from its details changes the counts that the podium
 * shows.
 */
package it.galrivex.mobile.profile.donapp

import androidx.appcompat.widget.SearchView
import it.galrivex.mobile.profile.donapp.activity.DonappActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The donations, opened by the host at the stand-in backend's: the info screen, the charity list and its search, a charity's tab pages, a charity chosen from its details, the podium. */
@RunWith(RobolectricTestRunner::class)
class DonappActivityTest {

    /**
     * Opens DonappActivity at the given link key and runs the test's steps. It closes the driver
     * in `finally`, so a failing assertion still closes it.
     */
    private fun donations(link: String, steps: (AppDriver) -> Unit) {
        val driver = AppDriver()
        try {
            driver.intent(DonappActivity::class.java.name, listOf("SIREN_LINK_KEY=$link"))
            steps(driver)
        } finally {
            driver.close()
        }
    }

    @Test
    fun theInfoScreenLeadsToTheCharityList() = donations("genA/donapp") { driver ->
        driver.screenWith("Scegli l'associazione")
        // Tapping the info screen's button text opens the same charity list that the
        // "genA/donapp/charities" link opens directly.
        driver.tap("Scegli l'associazione")
        val list = driver.screenWith("Banco Alimentare")
        assertTrue(list, list.contains("Associazioni") && list.contains("Lega del Filo d'Oro") && list.contains("Amici del Parco"))
    }

    @Test
    fun theSearchShowsTheCharitiesWhoseNameHoldsTheText() = donations("genA/donapp/charities") { driver ->
        driver.screenWith("Banco Alimentare")
        // Passing `true` submits the query, not only types it. The expected "Lega del Filo d'Oro"
        // shows that lower-case "filo" matches the capitalised name.
        driver.activity.findViewById<SearchView>(it.galrivex.mobile.R.id.donapp_charity_main_search).setQuery("filo", true)
        val found = driver.screenWith("Risultati per \"filo\"")
        assertTrue(found, found.contains("Lega del Filo d'Oro") && !found.contains("Banco Alimentare"))
    }

    @Test
    fun aCharitysTabPagesListTheirRows() = donations("genA/donapp/charities") { driver ->
        driver.screenWith("Banco Alimentare")
        driver.tap("Banco Alimentare")
        // The tab page's description is the check: `screenWith` has to find it on the screen.
        driver.screenWith("Recupera le eccedenze alimentari e le dona a chi ne ha bisogno.")
    }

    @Test
    fun aCharityChosenFromItsDetailsLeadsThePodium() = donations("genA/donapp/charities") { driver ->
        driver.screenWith("Amici del Parco")
        driver.tap("Amici del Parco")
        driver.screenWith("Chi siamo")
        // The favourite thumb is found by its view id, not by a shown text.
        driver.tap("donapp_charity_detail_favourite_thumb")
        driver.screenWith("Hai scelto Amici del Parco")
        driver.tap("Classifica")
        // After one choice the chosen charity leads with 1, and Banco Alimentare follows with 0.
        val podium = driver.screenWith("1. Amici del Parco: 1 scelte")
        assertTrue(podium, podium.contains("2. Banco Alimentare: 0 scelte"))
    }
}
