package it.galrivex.mobile.storeservices.payment

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import it.galrivex.mobile.R
import it.galrivex.mobile.appuni.ui.widget.SearchEditText
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Generation A's payments, opened by the host for a signed-in user: the payment home (the methods with the user's state), the Oro card's PIN step, the prepaid cards and the address normalization search. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    @Test
    fun showsThePaymentHomesMethods() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/home"))
        val screen = driver.screenWith("I tuoi metodi di pagamento")
        assertTrue(screen, screen.contains("Pagamenti") && screen.contains("Carta di credito (da attivare)"))
    }

    /** The Oro card's PIN step: Done on the PIN field sends its sendToken action; a refused PIN shows its alert and is deleted, a PIN of five digits ends the activation. */
    @Test
    fun aRefusedPinIsDeletedWithItsAlertAndAGoodOneEndsTheActivation() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/fidatyPin"))
        driver.screenWith("Scegli il PIN della carta Oro")
        val pin = driver.activity.findViewById<EditText>(R.id.activation_editable_text)
        fun send(digits: String) {
            pin.setText(digits)
            pin.onEditorAction(EditorInfo.IME_ACTION_DONE)
            driver.settle(500)
        }
        send("123")
        assertTrue(driver.popups(), driver.popups().contains("Il PIN deve avere 5 cifre."))
        assertEquals("", pin.text.toString())
        send("24680")
        val done = driver.screenWith("Carta Oro attivata")
        assertTrue(done, done.contains("Carta Oro attivata"))
    }

    /** The prepaid cards' list shows the user's cards under its section's title. */
    @Test
    fun prepaidCardsShowTheUsersCards() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/prepaidCards"))
        val screen = driver.screenWith("GIFT-")
        assertTrue(screen, screen.contains("GIFT-") && screen.contains("Le tue carte"))
    }

    /** The address normalization search: a typed text shows the towns that contain it, and a text that none contains the search's no-results text. */
    @Test
    fun theNormalizationSearchShowsTheTownsFoundOrItsNoResultsText() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/normalization"))
        fun bar(view: android.view.View): SearchEditText? = view as? SearchEditText
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { bar(group.getChildAt(it)) } }
        bar(driver.activity.window.decorView)!!.setText("mon")
        val found = driver.screenWith("Monza")
        assertTrue(found, !found.contains("Milano"))
        bar(driver.activity.window.decorView)!!.setText("xyz")
        val none = driver.screenWith("Nessun comune per \"xyz\"")
        assertTrue(none, none.contains("Nessun comune per \"xyz\""))
    }
}

