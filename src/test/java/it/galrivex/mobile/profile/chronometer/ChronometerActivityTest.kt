/*
 * Opens the contest's chronometer twice through AppDriver intents, with a 1500 ms wait between the
 * two, and checks that the second countdown reads lower than the first.
 */
package it.galrivex.mobile.profile.chronometer

import it.galrivex.mobile.fragment.backPastPopups
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The contest's chronometer, opened by the host at the stand-in backend's: its title, text and the time left, less when opened again. */
@RunWith(RobolectricTestRunner::class)
class ChronometerActivityTest {

    @Test
    fun showsTheTimeLeftUntilTheContestCloses() {
        val driver = AppDriver()
        try {
            // Matches a countdown from 47:00:00 to 48:59:59. Both readings have the same fixed
            // width, so comparing them as strings orders them like times: "47:59:58" < "48:00:00".
            val time = Regex("4[78]:\\d\\d:\\d\\d")
            driver.intent(ChronometerActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/chronometer"))
            val screen = driver.screenWith("Il concorso chiude tra")
            assertTrue(screen, screen.contains("Cronometro") && time.containsMatchIn(screen))
            driver.backPastPopups()
            // Waits longer than a second, so the seconds shown can change before the screen is
            // opened again.
            driver.waitFor(1500)
            driver.intent(ChronometerActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/chronometer"))
            val again = driver.screenWith("Il concorso chiude tra")
            // The `!!` makes the test fail if either screen shows no countdown matching the
            // pattern.
            assertTrue(again, time.find(again)!!.value < time.find(screen)!!.value)
        } finally {
            driver.close()
        }
    }
}
