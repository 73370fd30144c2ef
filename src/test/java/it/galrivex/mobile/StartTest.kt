package it.galrivex.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The start: the launcher asks the stand-in backend for its root entity, follows the startup link
 * to the splash, and the splash's button leads to the home screen that the backend computed.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGoesFromSplashToHome() {
        val driver = AppDriver()
        try {
            driver.launch()
            driver.waitFor(3000)
            val splash = driver.screen()
            assertTrue(splash, splash.contains("Benvenuto in Galrivex"))
            driver.tap("Entra")
            val home = driver.screen()
            assertTrue(home, home.contains("0 punti") && home.contains("Il tuo negozio: Galrivex Centro"))
        } finally {
            driver.close()
        }
    }
}
