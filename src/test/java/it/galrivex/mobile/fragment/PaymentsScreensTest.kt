package it.galrivex.mobile.fragment

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** Payment methods: enabling one by phone, the OTP sent to it and a PIN, through the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class PaymentsScreensTest {

    @Test
    fun enablingAMethodTakesPhoneOtpAndPin() = journey { driver ->
        val otp = Regex("il tuo codice è (\\d{6})").find(sendPhone(driver))!!.groupValues[1]
        driver.type("field_otp", otp)
        driver.tap("Verifica")
        driver.type("field_pin", "12345")
        driver.tap("Conferma il PIN")
        val methods = driver.screen()
        assertTrue(methods, Regex("Carta di credito  #\\w+\\s+Attivo").containsMatchIn(methods))
    }

    @Test
    fun aWrongOtpIsAskedAgain() = journey { driver ->
        sendPhone(driver)
        driver.type("field_otp", "000000")
        driver.tap("Verifica")
        assertTrue(driver.screen(), driver.screen().contains("Codice errato, riprova."))
    }

    /** Signs in, starts enabling the credit card and sends the phone number: the screen that asks for the OTP. */
    private fun sendPhone(driver: AppDriver): String {
        driver.signIn("Pagamenti")
        driver.tap("Pagamenti")
        driver.tap("Metodi di pagamento")
        driver.tap("Carta di credito")
        driver.type("field_phone", "+39 333 1234567")
        driver.tap("Invia il codice")
        return driver.screen()
    }
}
