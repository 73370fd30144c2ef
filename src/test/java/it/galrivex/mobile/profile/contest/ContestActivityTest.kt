package it.galrivex.mobile.profile.contest

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The contest, opened by the host at the stand-in backend's: its title and its rows. */
@RunWith(RobolectricTestRunner::class)
class ContestActivityTest {

    @Test
    fun showsTheContestsRows() {
        val driver = AppDriver()
        try {
            driver.intent(ContestActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/contest"))
            val screen = driver.screenWith("Gioca il tuo scontrino")
            assertTrue(screen, screen.contains("Concorso") && screen.contains("Scontrini giocati: 0"))
        } finally {
            driver.close()
        }
    }
}
