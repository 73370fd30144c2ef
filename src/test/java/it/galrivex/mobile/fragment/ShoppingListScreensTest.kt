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
 * catalogue, one is marked as taken, another is deleted after the confirmation; a product's quantity
 * is changed; a scanned product goes into the list; a list is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreensTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    @Test
    fun createListAddMarkAndDeleteProducts() {
        driver.launchToHome()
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

    @Test
    fun shareAListWithAUserAndRemoveThem() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Azioni della lista")
        driver.tapSoon("Condividi")
        assertTrue(driver.screenWith("Condivisa con").contains("La lista non è condivisa"))
        driver.tapSoon("Aggiungi una persona")
        driver.typeSoon("shopping_list_user_email", "anna@example.com")
        driver.tapSoon("Condividi")

        val users = driver.screenWith("Condivisa con 1 persone")
        assertTrue(users, users.contains("Condivisa con 1 persone") && users.contains("anna@example.com"))

        driver.tapSoon("Modifica i partecipanti")
        driver.tapSoon("Rimuovi anna@example.com")
        assertTrue(driver.screenWith("Condivisa con 0 persone").contains("La lista non è condivisa"))
    }

    @Test
    fun settingsGroupTheListByDepartment() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Aggiungi un prodotto")
        driver.tapSoon("Mele golden")
        driver.tapSoon("Azioni della lista")
        driver.tapSoon("Impostazioni")
        driver.tapSoon("Raggruppa per reparto: no")

        // Latte (LA), Pane (PA), Mele (OR) in the order added; by department Mele comes before Pane.
        val list = driver.screenWith("Aggiungi un prodotto")
        assertTrue(list, list.indexOf("Latte intero") < list.indexOf("Mele golden") && list.indexOf("Mele golden") < list.indexOf("Pane comune"))
    }

    @Test
    fun scanAProductIntoTheList() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Scansiona un prodotto")
        driver.tapSoon("Ho capito")
        driver.screenWith("#zxing_status_view")
        driver.scan("8005")

        val list = driver.screenWith("Mele golden")
        assertTrue(list, list.contains("Latte intero") && list.contains("Mele golden"))
    }

    @Test
    fun changeAProductsQuantity() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Latte intero")
        driver.tapSoon("Quantità")
        driver.tapSoon("Quantità 3")

        assertTrue(driver.screenWith("Quantità 3, da prendere").contains("Quantità 3, da prendere"))
    }

    @Test
    fun deleteAList() {
        driver.launchToHome()
        driver.tapSoon("Liste della spesa")
        driver.tapSoon("Spesa settimanale")
        driver.tapSoon("Azioni della lista")
        driver.tapSoon("Elimina la lista")
        driver.tapSoon("Conferma")

        val lists = driver.screenWith("Non hai ancora liste")
        assertTrue(lists, lists.contains("Non hai ancora liste della spesa") && !lists.contains("Spesa settimanale"))
    }
}
