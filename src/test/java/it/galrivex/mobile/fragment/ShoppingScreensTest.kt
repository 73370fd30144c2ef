package it.galrivex.mobile.fragment

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Digital receipts, the notifications inbox and the store services' requests, through the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ShoppingScreensTest {

    @Test
    fun receiptsListTheLastVisit() = journey { driver ->
        driver.signIn("La mia spesa")
        driver.tap("La mia spesa")
        driver.tap("Scontrini digitali")
        val receipts = driver.screen()
        assertTrue(receipts, receipts.contains("Scontrino n. 1 - Galrivex Centro") && receipts.contains("€ "))
    }

    @Test
    fun notificationOpensFromTheInbox() = journey { driver ->
        driver.signIn("La mia spesa")
        driver.tap("La mia spesa")
        driver.tap("Notifiche")
        assertTrue(driver.screen(), driver.screen().contains("Nuova"))
        driver.tap("Benvenuto")
        assertTrue(driver.screen(), driver.screen().contains("Scopri le offerte della settimana nel volantino."))
    }

    @Test
    fun serviceRequestIsListed() = journey { driver ->
        driver.tap("Servizi")
        driver.tap("Banco panetteria")
        driver.tap("Richiedi")
        val requests = driver.screen()
        assertTrue(requests, requests.contains("Le tue richieste") && requests.contains("In preparazione"))
    }
}
