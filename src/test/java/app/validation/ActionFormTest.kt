package app.validation

import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.tapSoon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The shopping-preferences form's save action: a name that breaks the field's rule is stopped on the
 * device with the rule's message on the field, and a valid one is sent and the answer shows; the
 * newsletter switched on stays on in the answer, and the form opened again shows the name and the switch.
 */
@RunWith(RobolectricTestRunner::class)
class ActionFormTest {

    @Test
    fun aFieldBreakingItsRuleStopsTheActionAndAValidOneIsSent() = journey { driver ->
        driver.tapSoon("Preferenze di spesa")
        driver.type("textFieldEditText", "1")
        val field = driver.activity.findViewById<TextInputLayout>(app.res.ResourceIds.textFieldInput)
        driver.tap("Salva")
        assertEquals("Inserisci il tuo nome (almeno 2 lettere)", field.error)
        // Nothing was sent: the form still has its first title, not the backend's refusal.
        driver.tap("Le tue preferenze di spesa")

        // The newsletter's switch sends its new state as it is toggled; the answer is the form again.
        driver.tap("Ricevi la newsletter")
        driver.tapSoon("Preferenze salvate.")
        driver.type("textFieldEditText", "Mario")
        driver.tap("Salva")
        // The answer's title: the driver scrolls the form's list up to it.
        driver.tapSoon("Preferenze salvate, Mario.")
        assertTrue(driver.screen(), driver.screen().contains("Ricevi la newsletter (on)"))

        // Opened again from home, the form is fetched again and shows what was saved.
        driver.back()
        driver.tapSoon("Preferenze di spesa")
        val form = driver.screenWith("[Mario]")
        assertTrue(form, form.contains("[Mario] (Nome)") && form.contains("Ricevi la newsletter (on)"))
    }
}
