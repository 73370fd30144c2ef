package it.galrivex.mobile.fragment

import android.webkit.WebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import run.AppDriver

/** Payment methods (enabling one by phone, the OTP sent to it and a PIN), prepaid cards, payment notifications and the payment page, through the stand-in backend. */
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

    @Test
    fun prepaidCardIsAdded() = journey { driver ->
        driver.signIn("Pagamenti")
        driver.tap("Pagamenti")
        driver.tap("Carte prepagate")
        driver.type("field_code", "GIFT-42")
        driver.tap("Aggiungi la carta")
        assertTrue(driver.screen(), driver.screen().contains("GIFT-42  #imageCardTitle"))
    }

    @Test
    fun paymentNotificationsAreSwitchedOn() = journey { driver ->
        driver.signIn("Pagamenti")
        driver.tap("Pagamenti")
        driver.tap("Notifiche di pagamento")
        driver.tap("Attiva")
        assertTrue(driver.screen(), driver.screen().contains("Riceverai una notifica per ogni pagamento."))
    }

    @Test
    fun paymentPageFailureShowsTheProviderAnswer() = journey { driver ->
        driver.signIn("Pagamenti")
        driver.tap("Pagamenti")
        driver.tap("Paga online")
        val page = driver.screenWith("<web page:")
        assertTrue(page, page.contains("<web page: ${driver.backend.baseUrl()}payments/checkout?user=mario.rossi@example.com&amount=10.00>"))
        // The page's answer sends the browser to the app's failure address, as its script does, once a person has paid there: not
        // within the 200 ms after a screen's load in which the app closes a popup of another screen (ToolbarFragment.closeDialogs2).
        driver.waitFor(1000)
        val web = driver.activity.findViewById<WebView>(driver.activity.resources.getIdentifier("wb_wv", "id", driver.activity.packageName))
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, driver.backend.baseUrl() + "payments/galrivexOpenSirenLink?result=failure")
        driver.settle()
        assertTrue(driver.popups(), driver.popupWith("ha risposto").contains("Il servizio di pagamento ha risposto: failure"))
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
