package it.galrivex.mobile.profile.starwars

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The star wars contest, opened by the host at the stand-in backend's: its title and its rows. */
@RunWith(RobolectricTestRunner::class)
class StarWarsActivityTest {

    @Test
    fun showsTheContestsRows() {
        val driver = AppDriver()
        try {
            driver.intent(StarWarsActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/starwars"))
            val screen = driver.screenWith("Gioca il tuo scontrino")
            assertTrue(screen, screen.contains("Concorso Star Wars"))
        } finally {
            driver.close()
        }
    }
}
