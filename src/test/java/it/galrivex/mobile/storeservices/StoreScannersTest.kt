/*
 * Opens three scanner activities through AppDriver, then checks their screens, results and
 * finishing state through Robolectric shadows. searchView finds the manual-entry SearchView, so a
 * code can be submitted without a camera. Each test makes its own driver and closes it in a
 * finally block, so a failed assertion still releases it.
 */
package it.galrivex.mobile.storeservices

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity
import it.galrivex.mobile.storeservices.payment.PrepaidCardScannerActivity
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import run.AppDriver

/**
 * The generation A scanners, each opened by the host: the torch button lights the torch, and a code typed into
 * the scanner's field goes back to its caller; the prepaid card's scanner opens that field at once with its caller's hint; the self-scan cart's
 * shows its caller's title and gives up, cancelled, once its time is over.
 */
@RunWith(RobolectricTestRunner::class)
class StoreScannersTest {

    /**
     * Depth-first in child order: returns the first SearchView met, or null when the tree holds
     * none.
     */
    private fun searchView(view: View): SearchView? = when (view) {
        is SearchView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { searchView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theScannerLightsItsTorchAndACodeTypedIntoItGoesBackToItsCaller() {
        val driver = AppDriver()
        try {
            driver.intent(GalrivexScannerActivity::class.java.name, emptyList())
            val scanner = driver.activity
            driver.tap("barcode_flash_button")
            val lit = driver.screen()
            // The dump shows an image by its content description; after the tap it reads the "turn
            // off" text, which shows that the torch state flipped.
            assertTrue(lit, lit.contains("<image: Spegni il flash>  #barcode_flash_button"))
            // Passing true submits the query, as typing a code and pressing search would, and that
            // submit is what ends the activity.
            searchView(scanner.window.decorView)!!.setQuery("8001", true)
            driver.settle()
            assertTrue(scanner.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
            assertEquals("8001", shadowOf(scanner).resultIntent.getStringExtra("SCAN_RESULT"))
        } finally {
            driver.close()
        }
    }

    @Test
    fun prepaidCardScannerOpensItsManualEntryWithTheCallersHint() {
        val driver = AppDriver()
        try {
            driver.intent(PrepaidCardScannerActivity::class.java.name, listOf("queryHintAndroidScan=Numero della carta"))
            val screen = driver.screen()
            assertTrue(screen, screen.contains("Numero della carta)  #search_src_text"))
        } finally {
            driver.close()
        }
    }

    @Test
    fun selfScanScannerShowsItsTitleAndClosesCancelledWhenItsTimeIsOver() {
        val driver = AppDriver()
        try {
            driver.start(GalrivexPrestoSpesaScannerActivity::class.java,
                Intent().putExtra("cameraTitle", "Inquadra il prodotto").putExtra("cameraCloseTime", 2000L))
            val scanner = driver.activity
            val screen = driver.screen()
            assertTrue(screen, screen.contains("Inquadra il prodotto  #toolbar_title"))
            driver.waitFor(2500)
            assertTrue(scanner.isFinishing)
            // A timeout ends with RESULT_CANCELED, unlike the RESULT_OK and the SCAN_RESULT extra
            // that a submitted code returns.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).resultCode)
        } finally {
            driver.close()
        }
    }
}
