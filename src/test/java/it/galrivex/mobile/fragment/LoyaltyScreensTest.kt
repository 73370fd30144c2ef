package it.galrivex.mobile.fragment

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The loyalty card with its barcode and points, and the points donation, through the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyScreensTest {

    @Test
    fun loyaltyCardShowsItsNumberAndPoints() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        val card = driver.screen()
        assertTrue(card, card.contains("Carta di Mario Rossi") && Regex("04\\d{11}  #barcodeTitle").containsMatchIn(card) && card.contains("1250 punti"))
    }

    @Test
    fun donationSpendsThePoints() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Dona i tuoi punti")
        driver.type("field_points", "200")
        driver.tap("Dona a Banco alimentare")
        assertTrue(driver.screen(), driver.screen().contains("Hai donato 200 punti a Banco alimentare"))
    }
}
