package it.galrivex.mobile.profile.chronometer

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The contest's chronometer, opened by the host at the stand-in backend's: its title, text and the time left. */
@RunWith(RobolectricTestRunner::class)
class ChronometerActivityTest {

    @Test
    fun showsTheTimeLeftUntilTheContestCloses() {
        val driver = AppDriver()
        try {
            driver.intent(ChronometerActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/chronometer"))
            val screen = driver.screenWith("Il concorso chiude tra")
            assertTrue(screen, screen.contains("Cronometro") && Regex("4[78]:\\d\\d:\\d\\d").containsMatchIn(screen))
        } finally {
            driver.close()
        }
    }
}
