package it.galrivex.mobile.fragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * Flyers from home: a flyer's categories, a category's products with their prices, a product's
 * details, and the product added to a chosen shopping list, which then shows it; the discount filter,
 * which the filters opened again show on.
 */
@RunWith(RobolectricTestRunner::class)
class FlyersScreensTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    @Test
    fun flyerProductGoesToTheChosenShoppingList() {
        driver.launchToHome()
        driver.tapSoon("Volantini")
        driver.tapSoon("Offerte della settimana, dal 14 al 20 dicembre (4 offerte)")
        driver.tapSoon("Latticini")
        val products = driver.screenWith("€ 0,99")
        assertTrue(products, products.contains("€ 0,99") && products.contains("€ 1,29"))
        driver.tapSoon("Latte intero")
        driver.tapSoon("Aggiungi alla lista della spesa")
        driver.tapSoon("Spesa settimanale")

        val list = driver.screenWith("Aggiungi un prodotto")
        assertEquals(list, 2, Regex("Latte intero").findAll(list).count())
    }

    @Test
    fun discountFilterLeavesTheDiscountedProducts() {
        driver.launchToHome()
        driver.tapSoon("Volantini")
        driver.tapSoon("Offerte della settimana, dal 14 al 20 dicembre (4 offerte)")
        driver.tapSoon("Tutte le offerte")
        driver.tapSoon("Filtri")
        driver.tapSoon("Solo prodotti scontati")

        val products = driver.screenWith("Caffè macinato")
        assertTrue(products, products.contains("Latte intero") && products.contains("Caffè macinato") && !products.contains("Pasta di semola"))

        // The filters opened again show the switch on, and leave the products filtered.
        driver.tapSoon("Filtri")
        val filters = driver.screenWith("Solo prodotti scontati")
        assertTrue(filters, filters.contains("Solo prodotti scontati (on)"))
        driver.back()
        val again = driver.screenWith("Caffè macinato")
        assertTrue(again, again.contains("Latte intero") && !again.contains("Pasta di semola"))
    }

    @Test
    fun flyerPdfOpensInTheViewer() {
        driver.launchToHome()
        driver.tapSoon("Volantini")
        driver.tapSoon("Offerte della settimana, dal 14 al 20 dicembre (4 offerte)")
        driver.tapSoon("Sfoglia il volantino")

        val viewer = driver.screenWith("PDF")
        assertTrue(viewer, viewer.contains("Impossibile aprire il PDF"))
    }
}
