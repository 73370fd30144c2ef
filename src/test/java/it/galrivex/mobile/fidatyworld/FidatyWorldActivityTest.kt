package it.galrivex.mobile.fidatyworld

import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
