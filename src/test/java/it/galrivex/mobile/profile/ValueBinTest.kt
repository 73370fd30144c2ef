package it.galrivex.mobile.profile

import android.view.View
import it.galrivex.mobile.appuni.ViewIdRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The value bin's scanner, opened by the host: unlike the other scanners it shows no toolbar, only
 * the flash button over the camera.
 */
@RunWith(RobolectricTestRunner::class)
class ValueBinTest {

    @Test
    fun valueBinScannerShowsTheFlashButtonWithoutToolbar() {
        val driver = AppDriver()
        try {
            driver.intent("it.galrivex.mobile.profile.valuebin.ValueBeanScannerActivity", emptyList())
            val scanner = driver.activity
            assertEquals(View.VISIBLE, scanner.findViewById<View>(ViewIdRes.barcode_flash_button).visibility)
            assertEquals(View.GONE, scanner.findViewById<View>(ViewIdRes.barcode_toolbar).visibility)
        } finally {
            driver.close()
        }
    }
}
