package it.galrivex.mobile.storeservices.prestospesa

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import androidx.fragment.app.FragmentActivity
import it.galrivex.mobile.fragment.backPastPopups
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import it.galrivex.mobile.storeservices.prestospesa.activity.PrestoSpesaActivity
import it.galrivex.mobile.storeservices.prestospesa.fragment.PrestoSpesaShoppingCartFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.AppDriver

/** Generation A's self-scan shopping, opened by the host for a signed-in user at the stand-in backend's. */
@RunWith(RobolectricTestRunner::class)
class PrestoSpesaActivityTest {

    /** Opens the self-scan screen of the path; the screen once it shows the text. */
    private fun AppDriver.prestoSpesa(path: String, text: String): String {
        signIn("Profilo")
        intent(PrestoSpesaActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/prestoSpesa/$path"))
        return screenWith(text)
    }

    /** Hands the cart the scanner's answer for its plus button (request 1), as the scanner activity on top would. */
    private fun AppDriver.scanIntoCart(code: String) {
        val cart = (activity as FragmentActivity).supportFragmentManager.fragments.first { it is PrestoSpesaShoppingCartFragment }
        pauseAndResume { cart.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_CODETYPE", "EAN13")) }
    }

    /** The welcome's link opens the cart, empty, with its tutorial on the first visit. */
    @Test
    fun theWelcomeOpensTheEmptyCart() = journey { driver ->
        driver.prestoSpesa("welcome", "Inizia la spesa")
        driver.tap("Inizia la spesa")
        val cart = driver.screenWith("Il carrello è vuoto")
        assertTrue(cart, cart.contains("Come funziona") && cart.contains("0 prodotti"))
    }

    /** Below the battery level that the welcome names (20%), the welcome warns with its texts. */
    @Test
    fun aLowBatteryIsWarnedOnTheWelcome() = journey { driver ->
        val battery = RuntimeEnvironment.getApplication().getSystemService(BatteryManager::class.java)
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 15)
        driver.prestoSpesa("welcome", "Inizia la spesa")
        val warning = driver.popupWith("Batteria scarica")
        assertTrue(warning, warning.contains("Ricarica il telefono prima di iniziare la spesa") && warning.contains("Ho capito"))
    }

    /** A scanned barcode is added to the cart, whose total and list then hold the product. */
    @Test
    fun aScannedProductGoesIntoTheCart() = journey { driver ->
        driver.prestoSpesa("cart", "Il carrello è vuoto")
        driver.scanIntoCart("8001")
        val cart = driver.screenWith("1 x Latte intero")
        assertTrue(cart, cart.contains("1 prodotti") && !cart.contains("Il carrello è vuoto"))
    }

    /** The scanner left by back hands no data back (request 2, the minus button); the cart stays as it was. */
    @Test
    fun aCancelledScanLeavesTheCart() = journey { driver ->
        driver.prestoSpesa("cart", "Il carrello è vuoto")
        driver.scanIntoCart("8001")
        driver.screenWith("1 x Latte intero")
        val cart = (driver.activity as FragmentActivity).supportFragmentManager.fragments.first { it is PrestoSpesaShoppingCartFragment }
        driver.pauseAndResume { cart.onActivityResult(2, Activity.RESULT_CANCELED, null) }
        val screen = driver.screenWith("1 x Latte intero")
        assertTrue(screen, screen.contains("1 prodotti"))
    }

    /** A cart row opens its product's detail, whose back image leads to the cart again. */
    @Test
    fun aCartRowOpensItsProductsDetail() = journey { driver ->
        driver.prestoSpesa("cart", "Il carrello è vuoto")
        driver.scanIntoCart("8005")
        driver.scanIntoCart("8005")
        val row = Regex("2 x Mele golden  € [0-9,]+").find(driver.screenWith("2 x Mele golden"))!!.value
        driver.tap(row)
        val detail = driver.screenWith("Quantità: 2")
        assertTrue(detail, detail.contains("Mele golden  €") && !detail.contains(row))
        driver.tap("product_detail_back_image")
        val cart = driver.screenWith(row)
        assertTrue(cart, cart.contains(row))
    }

    /** Back on the cart asks whether to close it; closing pays the cart and shows the shop end with its receipt. */
    @Test
    fun closingTheCartShowsTheShopEndWithItsReceipt() = journey { driver ->
        driver.prestoSpesa("cart", "Il carrello è vuoto")
        driver.scanIntoCart("8003")
        val cart = driver.screenWith("1 x Pane comune")
        val total = Regex("Totale (€ [0-9,]+)").find(cart)!!.groupValues[1]
        driver.backPastPopups()
        driver.tap("Concludi")
        val end = driver.screenWith("Grazie! Passa alla cassa veloce per pagare")
        assertTrue(end, end.contains("$total  #amount") && end.contains("1  #item_num"))
    }

    /** The cart's bottom navigation opens the promotions, the products on offer, whose own navigation leads to the cart again. */
    @Test
    fun theCartsBottomNavigationOpensThePromotions() = journey { driver ->
        driver.prestoSpesa("cart", "Il carrello è vuoto")
        driver.tap("Promozioni")
        val promo = driver.screenWith("Prodotti in offerta")
        assertTrue(promo, promo.contains("Latte intero  € 0,99") && promo.contains("Mele golden  € 1,49") && !promo.contains("Pasta di semola"))
        driver.tap("Carrello")
        driver.screenWith("Il carrello è vuoto")
    }
}
