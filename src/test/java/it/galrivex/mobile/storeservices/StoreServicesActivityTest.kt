package it.galrivex.mobile.storeservices

import it.galrivex.mobile.storeservices.activity.StoreServicesActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The store's services, opened by the host at the stand-in backend's: the store under the header and its services. */
@RunWith(RobolectricTestRunner::class)
class StoreServicesActivityTest {

    @Test
    fun showsTheServicesOfTheStore() {
        val driver = AppDriver()
        try {
            driver.intent(StoreServicesActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/storeServices"))
            val screen = driver.screenWith("Galrivex Centro, Via Roma 1")
            assertTrue(screen, screen.contains("Servizi del negozio") && screen.contains("Parcheggio") && screen.contains("Spesa veloce"))
        } finally {
            driver.close()
        }
    }
}
