package it.galrivex.mobile.fragment.scanner

import it.galrivex.mobile.fragment.BarcodeScanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The in-page scanners that the backend's "nativeBarcode" and "backupBarcode" screens open: a code
 * shown to the camera goes out through the screen's getByBarcode action, whose answer is shown.
 */
@RunWith(RobolectricTestRunner::class)
class InPageScannerTest {

    /** The barcode SDK's scanner: the SDK refuses the app's licence key, so a shown code is not read. */
    @Test
    fun nativeScannerStaysBehindTheRefusedLicence() {
        val driver = AppDriver()
        try {
            home(driver)
            driver.tap("Dove si trova")
            driver.scan("8001")
            val screen = driver.screen()
            assertTrue(screen, screen.contains("Barcode SDK: licence key refused"))
            assertFalse(screen, screen.contains("Latte intero"))
        } finally {
            driver.close()
        }
    }

    /** The ZXing scanner: the code goes out with getByBarcode, and the product's aisle comes back. */
    @Test
    fun backupScannerSendsTheCodeAndShowsWhereTheProductIs() {
        val driver = AppDriver()
        try {
            home(driver)
            driver.tap("Dove si trova (ZXing)")
            driver.scan("8001")
            val screen = driver.screen()
            assertTrue(screen, screen.contains("Latte intero: Corsia 3 - Latticini"))
        } finally {
            driver.close()
        }
    }

    /** A six-character Code 39 value is read in base 32 and sent as "A0" with its decimal value; other values go as read. */
    @Test
    fun sixCharacterCode39ValuesAreDecoded() {
        val scanner = BackupBarcodeFragment()
        assertEquals("A042", scanner.formatBarcode(BarcodeScanFragment.BarcodeFormat.CODE_39, "00001B"))
        assertEquals("00001B", scanner.formatBarcode(BarcodeScanFragment.BarcodeFormat.QR_CODE, "00001B"))
        assertEquals("0001B", scanner.formatBarcode(BarcodeScanFragment.BarcodeFormat.CODE_39, "0001B"))
    }

    /** From the launcher past the onboarding to home, where the backend's sections are. */
    private fun home(driver: AppDriver) {
        driver.launch()
        driver.waitFor(1000)
        var taps = 0
        while (driver.screen().contains("#btn_onboarding_next") && taps++ < 6) driver.tap("btn_onboarding_next")
        driver.waitFor(1000)
    }
}
