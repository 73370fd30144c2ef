package it.galrivex.mobile.storeservices

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import it.galrivex.mobile.storeservices.activity.StoreServicesActivity
import it.galrivex.mobile.storeservices.fragment.StoreServicesFragment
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

    /** The in-app scanner left by back hands no data back (request 42); the services stay on screen. */
    @Test
    fun aCancelledScanLeavesTheServices() {
        val driver = AppDriver()
        try {
            driver.intent(StoreServicesActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/storeServices"))
            driver.screenWith("Galrivex Centro, Via Roma 1")
            val services = (driver.activity as FragmentActivity).supportFragmentManager.fragments.first { it is StoreServicesFragment }
            driver.pauseAndResume { services.onActivityResult(42, Activity.RESULT_CANCELED, null) }
            val screen = driver.screenWith("Servizi del negozio")
            assertTrue(screen, screen.contains("Servizi del negozio") && screen.contains("Parcheggio"))
        } finally {
            driver.close()
        }
    }
}
