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
            // Opened again, it shows the time left now, not the first answer kept in the cache.
            Thread.sleep(1500)
            driver.intent(ChronometerActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/chronometer"))
            val again = driver.screenWith("Il concorso chiude tra")
            assertTrue(again, left(again) < left(screen))
        } finally {
            driver.close()
        }
    }

    /** The seconds left that the screen shows. */
    private fun left(screen: String) = Regex("(4[78]):(\\d\\d):(\\d\\d)").find(screen)!!.destructured.let { (h, m, s) -> h.toInt() * 3600 + m.toInt() * 60 + s.toInt() }
}
