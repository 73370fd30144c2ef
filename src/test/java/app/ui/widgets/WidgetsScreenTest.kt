package app.ui.widgets

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The shopping-preferences form: home's button opens it, and its widgets show what the backend's
 * entities hold (the title's text, the switch with its state and description).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsScreenTest {

    @Test
    fun formWidgetsAreFilledFromTheirEntities() {
        val driver = AppDriver()
        try {
            driver.launchToHome()
            driver.tap("Preferenze di spesa")
            val form = driver.screen()
            for (shown in listOf("Le tue preferenze di spesa", "Ricevi la newsletter (off)", "Una e-mail a settimana con le offerte")) {
                assertTrue(form, form.contains(shown))
            }
        } finally {
            driver.close()
        }
    }

    @Test
    fun clearingThePeopleCountAndTappingMinusKeepsTheForm() {
        val driver = AppDriver()
        try {
            driver.launchToHome()
            driver.tap("Preferenze di spesa")
            driver.type("quantityLabel", "")
            driver.tap("-")
            driver.type("quantityLabel", "2")
            driver.tap("+")
            val form = driver.screen()
            assertTrue(form, form.contains("[3]"))
        } finally {
            driver.close()
        }
    }
}
