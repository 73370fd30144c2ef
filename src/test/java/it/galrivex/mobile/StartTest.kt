package it.galrivex.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The start: the launcher asks the stand-in backend for its root entity, shows it as the splash and
 * follows its startup link to the home screen; on an installation's first start the onboarding
 * comes after home, on the next start home stays on top with the backend's greeting.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGoesFromSplashToHome() {
        val driver = AppDriver()
        try {
            driver.launch()
            driver.waitFor(3000)
            val first = driver.screen()
            assertTrue(first, first.contains("#btn_onboarding_next"))

            driver.launch()
            driver.waitFor(3000)
            val home = driver.screen()
            assertTrue(home, listOf("Buongiorno", "Buon pomeriggio", "Buonasera").any { home.contains("$it  #guest_header_title") })
        } finally {
            driver.close()
        }
    }
}
