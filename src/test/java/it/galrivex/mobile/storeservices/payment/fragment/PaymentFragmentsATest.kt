package it.galrivex.mobile.storeservices.payment.fragment

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import it.galrivex.mobile.R
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver
import java.util.Collections

/**
 * The payment screens, registered as the payments' activity registers them. The PIN step of a
 * payment method's activation ("fidatyActivation3"): Done on the PIN field sends the screen's "sendToken" action with the PIN,
 * and a refused PIN ("deleteInputError") shows its alert and deletes the typed PIN.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentFragmentsATest {

    /** Answers the path with the screen's entity, and a POST to it with the answer, keeping what was posted. */
    private fun serve(driver: AppDriver, path: String, screen: String, answer: String): MutableList<String> {
        val sent = Collections.synchronizedList(ArrayList<String>())
        driver.backend.server.createContext("/$path") { exchange ->
            if (exchange.requestMethod == "POST") sent.add(String(exchange.requestBody.readBytes()))
            val body = (if (exchange.requestMethod == "POST") answer else screen).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/vnd.siren+json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        driver.intent(Host::class.java.name, listOf("SIREN_LINK_KEY=$path"))
        driver.settle(500)
        return sent
    }

    @Test
    fun doneSendsThePinAndARefusedPinIsDeletedWithItsAlert() {
        val driver = AppDriver()
        val base = driver.backend.baseUrl()
        try {
            val sent = serve(driver, "pinTest",
                """{"class":["fidatyActivation3"],"properties":{"title":"Inserisci il PIN"},"entities":[],"links":[{"rel":["self"],"href":"${base}pinTest"}],
                   "actions":[{"name":"sendToken","method":"POST","href":"${base}pinTest","type":"application/x-www-form-urlencoded","fields":[{"name":"pin","type":"password"}]}]}""",
                """{"class":["deleteInputError"],"properties":{"title":"PIN errato","message":"Riprova."},"entities":[],"links":[]}""")
            val pin = driver.activity.findViewById<EditText>(R.id.activation_editable_text)
            pin.setText("12345")
            pin.onEditorAction(EditorInfo.IME_ACTION_DONE)
            driver.settle(500)
            assertEquals(listOf("pin=12345"), sent.toList())
            assertTrue(driver.popups(), driver.popups().contains("Riprova."))
            assertEquals("", pin.text.toString())
        } finally {
            driver.close()
        }
    }

    /** The prepaid cards' list shows each card of its list entity, under the section's title. */
    @Test
    fun prepaidCardsShowTheirCards() {
        val driver = AppDriver()
        val base = driver.backend.baseUrl()
        try {
            serve(driver, "prepaidTest",
                """{"class":["prepaidCards"],"properties":{"title":"Carte prepagate"},"links":[{"rel":["self"],"href":"${base}prepaidTest"}],"entities":[
                   {"class":["list"],"properties":{},"links":[],"entities":[{"class":["section"],"properties":{"title":"Le tue carte"},"entities":[],"links":[]},
                   {"class":["itemPrepaid"],"properties":{"title":"GIFT-1234"},"entities":[],"links":[]}]}]}""", "")
            val screen = driver.screenWith("GIFT-1234")
            assertTrue(screen, screen.contains("GIFT-1234") && screen.contains("Le tue carte"))
        } finally {
            driver.close()
        }
    }

    /** The payments' registration of the PIN step and the prepaid cards, on the generation A shell. */
    class Host : GalrivexCommonBaseActivity() {
        override fun onResume() {
            super.onResume()
            componentRegistry.register("fidatyActivation3", PinActivationFragment.PinActivationFactory())
            componentRegistry.register("prepaidCards", PrepaidCardListFragment.PrepaidCardListFactory())
        }
    }
}
