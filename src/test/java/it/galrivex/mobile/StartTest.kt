package it.galrivex.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The start: the launcher asks the stand-in backend for its root entity, shows it as the splash,
 * follows its startup link and shows the home screen that the backend computed.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGoesFromSplashToHome() {
        val driver = AppDriver()
        try {
            driver.launch()
            driver.waitFor(3000)
            val home = driver.screen()
            assertTrue(home, home.contains("0 punti") && home.contains("Il tuo negozio: Galrivex Centro"))
        } finally {
            driver.close()
        }
    }
}
