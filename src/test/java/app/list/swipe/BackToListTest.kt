package app.list.swipe

import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.tapSoon
import it.galrivex.mobile.fragment.typeSoon
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Back to a screen on the stack: its list keeps the rows it loaded and shows them again (the
 * saved configuration of the list shows its entities again, scrolled where they were).
 */
@RunWith(RobolectricTestRunner::class)
class BackToListTest {

    @Test
    fun backFromARefusedFormsAlertShowsTheFormAndThenTheServicesFilled() = journey { driver ->
        driver.tapSoon("Servizi")
        driver.tapSoon("Lavora con noi")
        driver.typeSoon("field_email", "nonvalida")
        driver.tapSoon("Candidati")
        driver.screenWith("Indica la posizione e un indirizzo e-mail valido.")

        driver.back()
        val form = driver.screenWith("Lavora con noi  #titleLayoutTitle")
        assertTrue(form, form.contains("Lavora con noi  #titleLayoutTitle") && form.contains("Candidati (off)  #buttonViewButton"))

        driver.back()
        // The services come back where the user left them: at the row that was tapped.
        val services = driver.screenWith("Lavora con noi (off)")
        assertTrue(services, services.contains("Lavora con noi (off)  #buttonViewButton") && services.contains("Ritiro pacchi"))
    }
}
