package it.galrivex.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The start: the launcher asks the stand-in backend for its root entity, shows it as the splash and
 * follows its startup link to the home screen; on an installation's first start the onboarding
 * comes on top of home, and its next button, past the last page, leads back home, where the
 * backend's greeting for the hour, the points and the store show.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGoesThroughOnboardingToHome() {
        val driver = AppDriver()
        try {
            driver.launch()
            driver.waitFor(1000)
            val onboarding = driver.screen()
            assertTrue(onboarding, onboarding.contains("#btn_onboarding_next"))

            var taps = 0
            while (driver.screen().contains("#btn_onboarding_next") && taps++ < 6) driver.tap("btn_onboarding_next")
            driver.waitFor(1000)
            val home = driver.screen()
            assertTrue(home, listOf("Buongiorno", "Buon pomeriggio", "Buonasera").any { home.contains("$it  #guest_header_title") })
            assertTrue(home, home.contains("0 punti") && home.contains("Il tuo negozio: Galrivex Centro"))
        } finally {
            driver.close()
        }
    }

    @Test
    fun backLeavesASectionForHome() {
        val driver = AppDriver()
        try {
            driver.launch()
            driver.waitFor(1000)
            var taps = 0
            while (driver.screen().contains("#btn_onboarding_next") && taps++ < 6) driver.tap("btn_onboarding_next")
            driver.tap("Servizi")
            assertTrue(driver.screen(), driver.screen().contains("Servizi del negozio"))
            driver.back()
            val home = driver.screen()
            assertTrue(home, home.contains("Servizi (off)  #buttonViewButton") && !home.contains("Servizi del negozio"))
        } finally {
            driver.close()
        }
    }
}
