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
    fun launcherGoesThroughOnboardingToHomeAndBackFromASection() {
        val driver = AppDriver()
        try {
            driver.launch()
            val onboarding = driver.screenWith("La spesa, più semplice")
            assertTrue(onboarding, onboarding.contains("La spesa, più semplice  #body_text_title") && onboarding.contains("#btn_onboarding_next"))

            var taps = 0
            while (driver.screen().contains("#btn_onboarding_next") && taps++ < 6) driver.tap("btn_onboarding_next")
            val home = driver.screenWith("#guest_header_title")
            assertTrue(home, listOf("Buongiorno", "Buon pomeriggio", "Buonasera").any { home.contains("$it  #guest_header_title") })
            assertTrue(home, home.contains("0 punti") && home.contains("Il tuo negozio: Galrivex Centro"))

            // Back leaves a section for home.
            driver.tap("Servizi")
            val services = driver.screenWith("Servizi del negozio")
            assertTrue(services, services.contains("Servizi del negozio"))
            driver.back()
            val back = driver.screen()
            assertTrue(back, back.contains("Servizi (off)  #buttonViewButton") && !back.contains("Servizi del negozio"))

            // A home row that went out of view and comes back (from the list's cache, not bound again) opens its section.
            driver.tap("Volantini")
            val flyers = driver.screenWith("Volantini  #titleLayoutTitle")
            assertTrue(flyers, flyers.contains("Volantini  #titleLayoutTitle") && flyers.contains("Offerte della settimana"))
        } finally {
            driver.close()
        }
    }

    @Test
    fun aBuildBelowTheBackendsMinimumStartsOnTheForcedUpdate() {
        System.setProperty("backend.minimumBuild", "2")
        val driver = AppDriver()
        try {
            driver.launch()
            val update = driver.screenWith("Aggiorna l'app")
            assertTrue(update, update.contains("Aggiorna l'app  #titleLayoutTitle") && update.contains("non è più supportata") && !update.contains("#btn_onboarding_next"))
        } finally {
            System.clearProperty("backend.minimumBuild")
            driver.close()
        }
    }
}
