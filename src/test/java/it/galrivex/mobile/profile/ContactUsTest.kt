package it.galrivex.mobile.profile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * Contact us (generation A), opened by the host at the backend's contact-us screen: it shows the
 * screen's title, its request text and the customer service number beside the call button.
 */
@RunWith(RobolectricTestRunner::class)
class ContactUsTest {

    @Test
    fun contactUsShowsTheCustomerServiceNumber() {
        val driver = AppDriver()
        try {
            driver.intent("it.galrivex.mobile.profile.activity.ContactUsActivity", listOf("SIREN_LINK_KEY=genA/contactUs"))
            val screen = driver.screenWith("800 123 456")
            assertTrue(screen, screen.contains("800 123 456  #contact_us_phone"))
            assertTrue(screen, screen.contains("Scrivici dal modulo o chiama il Servizio Clienti  #contact_us_request"))
            assertTrue(screen, screen.contains("Contattaci"))
        } finally {
            driver.close()
        }
    }
}
