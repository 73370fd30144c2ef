package it.galrivex.mobile.login.activity

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** Generation A's registration, opened by the host at the stand-in's: the domicile and contacts form, typed and sent by its toolbar action, leads to the completed screen; a malformed e-mail is refused in the shell's error popup. */
@RunWith(RobolectricTestRunner::class)
class RegistrationActivityTest {

    @Test
    fun theDomicileFormSentShowsTheCompletedScreen() {
        val driver = AppDriver()
        try {
            driver.intent(RegistrationActivity::class.java.name, listOf("SIREN_LINK_KEY=account/registration"))
            driver.screenWith("Registrati")
            driver.type("reg_domicile_city_edittext", "Milano")
            driver.type("reg_domicile_address_edittext", "Via Roma")
            driver.type("reg_domicile_email_edittext", "luca.bianchi")
            driver.tap("Registrati")
            val refused = driver.popupWith("Indirizzo e-mail non valido.")
            assertTrue(refused, refused.contains("Registrazione non riuscita"))
            driver.tap("OK")
            driver.type("reg_domicile_email_edittext", "luca.bianchi@example.com")
            driver.tap("Registrati")
            val screen = driver.screenWith("Registrazione completata")
            assertTrue(screen, screen.contains("Ti abbiamo scritto a luca.bianchi@example.com"))
        } finally {
            driver.close()
        }
    }
}
