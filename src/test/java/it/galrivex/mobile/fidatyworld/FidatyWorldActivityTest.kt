package it.galrivex.mobile.fidatyworld

import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Generation A's fidaty world, opened by the host for a signed-in user at the stand-in backend's. */
@RunWith(RobolectricTestRunner::class)
class FidatyWorldActivityTest {

    /** The selected tab, the catalogue, lists the rewards by the points they cost, cheapest first. */
    @Test
    fun theCatalogueListsTheRewardsWithTheirPoints() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(FidatyWorldActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/fidatyWorld"))
        val catalogue = driver.screenWith("Buono cinema: 500 punti")
        assertTrue(catalogue, catalogue.indexOf("Buono cinema: 500 punti") < catalogue.indexOf("Zaino da trekking: 1500 punti"))
    }
}
