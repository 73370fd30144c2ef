package it.galrivex.mobile.fragment

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * Shopping lists from home: a new list is created with the typed name, products are added from the
 * catalogue, one is marked as taken, another is deleted after the confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreensTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    @Test
    fun createListAddMarkAndDeleteProducts() {
        driver.home()
        driver.tapSoon("Liste della spesa")
        assertTrue(driver.screenWith("Spesa settimanale").contains("Spesa settimanale"))
        driver.tapSoon("Nuova lista")
        driver.typeSoon("invite_message_input", "Cena")
        driver.tapSoon("Crea")
        assertTrue(driver.screenWith("La lista è vuota").contains("La lista è vuota"))

        for (product in listOf("Mele golden", "Banane")) {
            driver.tapSoon("Aggiungi un prodotto")
            driver.tapSoon(product)
        }
        driver.tapSoon("Mele golden")
        driver.tapSoon("Segna come preso")
        driver.tapSoon("Banane")
        driver.tapSoon("Elimina")
        assertTrue(driver.screenWith("Eliminare Banane").contains("Eliminare Banane dalla lista?"))
        driver.tapSoon("Conferma")

        val list = driver.screenWith("preso")
        assertTrue(list, list.contains("Mele golden") && list.contains("Quantità 1, preso"))
        assertFalse(list, list.contains("Banane"))
    }
}
