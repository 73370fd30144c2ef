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
 * The PIN step of a payment method's activation, registered as the payments' activity registers it
 * ("fidatyActivation3"): Done on the PIN field sends the screen's "sendToken" action with the PIN,
 * and a refused PIN ("deleteInputError") shows its alert and deletes the typed PIN.
 */
@RunWith(RobolectricTestRunner::class)
class PinActivationFragmentTest {

    @Test
    fun doneSendsThePinAndARefusedPinIsDeletedWithItsAlert() {
        val driver = AppDriver()
        val sent = Collections.synchronizedList(ArrayList<String>())
        val base = driver.backend.baseUrl()
        driver.backend.server.createContext("/pinTest") { exchange ->
            val body = if (exchange.requestMethod == "POST") {
                sent.add(String(exchange.requestBody.readBytes()))
                """{"class":["deleteInputError"],"properties":{"title":"PIN errato","message":"Riprova."},"entities":[],"links":[]}"""
            } else {
                """{"class":["fidatyActivation3"],"properties":{"title":"Inserisci il PIN"},"entities":[],"links":[{"rel":["self"],"href":"${base}pinTest"}],
                   "actions":[{"name":"sendToken","method":"POST","href":"${base}pinTest","type":"application/x-www-form-urlencoded","fields":[{"name":"pin","type":"password"}]}]}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/vnd.siren+json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        try {
            driver.intent(Host::class.java.name, listOf("SIREN_LINK_KEY=pinTest"))
            driver.settle(500)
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

    /** The payments' registration of the PIN step, on the generation A shell. */
    class Host : GalrivexCommonBaseActivity() {
        override fun onResume() {
            super.onResume()
            componentRegistry.register("fidatyActivation3", PinActivationFragment.PinActivationFactory())
        }
    }
}
