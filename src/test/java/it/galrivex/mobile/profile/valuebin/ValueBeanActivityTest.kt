package it.galrivex.mobile.profile.valuebin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The value bin, opened by the host at the stand-in backend's: its town, its scanner and a product's detail. */
@RunWith(RobolectricTestRunner::class)
class ValueBeanActivityTest {

    /** With no town the scan is refused by the missing-town alert; once the town is chosen, the scan button opens the scanner. */
    @Test
    fun aTownIsChosenBeforeTheScannerOpens() {
        val driver = AppDriver()
        try {
            driver.intent(ValueBeanActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/valueBin"))
            assertTrue(driver.screenWith("Scegli il tuo comune").contains("Raccolta differenziata"))
            driver.tap("vb_scan_btn")
            assertTrue(driver.popupWith("Comune mancante").contains("Scegli il tuo comune prima di scansionare"))
            driver.tap("Ho capito")
            driver.tap("comune_container")
            driver.screenWith("Il tuo comune")
            driver.tap("Roma")
            assertTrue(driver.screenWith("Comune: Roma").contains("Comune: Roma"))
            driver.tap("vb_scan_btn")
            assertEquals(ValueBeanScannerActivity::class.java, driver.activity.javaClass)
        } finally {
            driver.close()
        }
    }

    /** A scanned product's detail: where each of its parts goes. */
    @Test
    fun theDetailTellsWhereEachPartGoes() {
        val driver = AppDriver()
        try {
            driver.intent(ValueBeanActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/valueBin/detail/8003"))
            val screen = driver.screenWith("Tappo: metallo")
            assertTrue(screen, screen.contains("Passata di pomodoro") && screen.contains("Bottiglia: vetro"))
        } finally {
            driver.close()
        }
    }
}
