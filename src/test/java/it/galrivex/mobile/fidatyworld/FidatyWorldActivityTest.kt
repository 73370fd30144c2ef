package it.galrivex.mobile.fidatyworld

import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.AppDriver

/** Generation A's fidaty world, opened by the host for a signed-in user at the stand-in backend's. */
@RunWith(RobolectricTestRunner::class)
class FidatyWorldActivityTest {

    /** Opens the fidaty world, which shows its selected tab, the catalogue; the screen once it shows the text. */
    private fun AppDriver.fidatyWorld(text: String): String {
        signIn("Profilo")
        intent(FidatyWorldActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/fidatyWorld"))
        return screenWith(text)
    }

    /** The catalogue lists the rewards by the points they cost, cheapest first. */
    @Test
    fun theCatalogueListsTheRewardsWithTheirPoints() = journey { driver ->
        val catalogue = driver.fidatyWorld("Buono cinema: 500 punti")
        assertTrue(catalogue, catalogue.indexOf("Buono cinema: 500 punti") in 0 until catalogue.indexOf("Zaino da trekking: 1500 punti"))
    }

    @Test
    fun theCollectionsTabWeighsTheUsersPoints() = journey { driver ->
        driver.fidatyWorld("Collezioni")
        driver.tap("Collezioni")
        val collections = driver.screenWith("Hai 1250 punti da usare nelle collezioni")
        assertTrue(collections, collections.contains("Hai 1250 punti da usare nelle collezioni"))
    }

    /** The rewards' tab opens the rewards catalogue, whose categories are the rewards'. */
    @Test
    fun theRewardsTabListsTheRewardsCategories() = journey { driver ->
        val categories = driver.rewardsCatalogue()
        assertTrue(categories, categories.contains("casa"))
    }

    /** Opens the rewards' tab, the rewards catalogue; the screen once it shows a category. */
    private fun AppDriver.rewardsCatalogue(): String {
        fidatyWorld("Premi")
        tap("Premi")
        return screenWith("tempo libero")
    }

    /** A category opens its rewards list: all its rewards, and in a tab of their own those that the user's points reach. */
    @Test
    fun aCategoryListsItsRewardsAndThoseThePointsReach() = journey { driver ->
        driver.rewardsCatalogue()
        driver.tap("tempo libero")
        val rewards = driver.screenWith("Zaino da trekking: 1500 punti")
        assertTrue(rewards, rewards.indexOf("Buono cinema: 500 punti") in 0 until rewards.indexOf("Zaino da trekking: 1500 punti"))
        // The second tab's page, laid out beside the first, holds the one reward that 1250 points reach.
        assertTrue(rewards, rewards.contains("Con i tuoi 1250 punti") && rewards.split("Buono cinema").size == 3 && rewards.split("Zaino").size == 2)
    }

    /** A reward's shipment form, seeded with the user's name, surname and phone, keeps its details, those too, only once every required field is filled; an empty one shows its error. */
    @Test
    fun theShipmentFormIsSavedOnceItsRequiredFieldsAreFilled() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(FidatyWorldActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/fidatyWorld/reservation/R3"))
        val form = driver.screenWith("[Mario]")
        assertTrue(form, form.contains("Buono cinema") && form.contains("[Rossi]") && form.contains("[+39 333 1234567]"))
        val details = (driver.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<it.galrivex.mobile.fidatyworld.fragment.CatalogueReservationShipmentFragment>().single().bindingHolder
        val saved = { shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .count { it.action == "rewardReservationShipmentDetailsSaved" } }
        driver.type("shipment_province_edittext", "MI")
        driver.type("shipment_city_edittext", "Milano")
        driver.type("shipment_address_edittext", "Via Roma")
        driver.type("shipment_address_number_edittext", "12")
        driver.tap("Conferma")
        val refused = driver.screen()
        assertEquals(refused, 0, saved())
        // The empty CAP's error shows beside its box.
        assertTrue(refused, refused.contains("[] <error: CAP>  #shipment_cap_edittext"))
        driver.type("shipment_cap_edittext", "20121")
        driver.tap("Conferma")
        assertEquals(1, saved())
        assertEquals(listOf("Mario", "Rossi", "+39 333 1234567"), listOf("name", "surname", "phone").map { details.getValue("reservationReward.$it") })
    }
}
