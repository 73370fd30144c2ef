/*
 * Checks how the payment listener turns the wallet SDK's callbacks into what the user sees. Each
 * test starts an app driver and builds the listener with `listener`. It then fires one callback
 * and calls `settle` so that the work the callback posts runs before anything is checked. A wallet
 * message must appear as a dialog. A transaction error must become a request under the backend's
 * `paymentResult` path that ends in a result code. The driver is closed in `finally`, so a failed
 * assertion still shuts it down.
 */
package it.galrivex.mobile.storeservices.payment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravitro.utils.data.DataBundle
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.transactions.utils.TransactionError
import it.galrivex.mobile.appuni.masterpass.GalrivexPaymentFragmentListener
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivityTest
import it.galrivex.mobile.di.AppInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import run.AppDriver
import java.util.Collections

/**
 * Generation A's payments through the wallet bridge: the wallet SDK's payment callbacks, turned by
 * GalrivexPaymentFragmentListener into the screen's alert and into the payment result page that the
 * screen opens from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsATest {

    /**
     * Starts the test screen first so that `driver.activity` exists, then builds the listener from
     * that activity, the injector's service manager and the result base URL, and injects its
     * remaining fields.
     */
    private fun listener(driver: AppDriver, baseUrl: String): GalrivexPaymentFragmentListener {
        driver.start(GalrivexCommonBaseActivityTest.Screen::class.java, android.content.Intent())
        val injector = AppInjector(RuntimeEnvironment.getApplication())
        return GalrivexPaymentFragmentListener(driver.activity, injector.get(MasterpassServiceManager::class.java), baseUrl)
            .also { injector.inject(it) }
    }

    @Test
    fun aWalletMessageShowsAsAnAlert() {
        val driver = AppDriver()
        try {
            val listener = listener(driver, driver.backend.baseUrl() + "paymentResult")
            // Code 0 with an `ErrorMessage` entry: the dialog must show this message under the
            // "Attenzione" title.
            listener.onMessage(0, DataBundle().apply { put("ErrorMessage", "Carta scaduta") })
            driver.settle()
            val texts = StringBuilder()
            // Walks the dialog's view tree depth first and collects each TextView's text on its
            // own line, so the assertion holds whichever view carries the title or the message.
            fun visit(view: View) {
                if (view is TextView) texts.append(view.text).append('\n')
                if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
            }
            visit(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(texts.toString(), texts.contains("Attenzione") && texts.contains("Carta scaduta"))
        } finally {
            driver.close()
        }
    }

    @Test
    fun aMissingCardOpensItsOwnResultPageAndAnyOtherErrorTheGenericOne() {
        val driver = AppDriver()
        val asked = Collections.synchronizedList(ArrayList<String>())
        // Registered before the listener exists, so no result request is missed; it records the
        // path and answers 404, where a length of -1 means no response body.
        driver.backend.server.createContext("/paymentResult/") { exchange ->
            asked.add(exchange.requestURI.path)
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        try {
            val listener = listener(driver, driver.backend.baseUrl() + "paymentResult")
            listener.onTransactionError(TransactionError(ErrorCode.CREDIT_CARD_NOT_PRESENT, "no card"))
            driver.settle()
            listener.onTransactionError(TransactionError(ErrorCode.PINCODE_VALIDATION_FAILED, "wrong PIN"))
            driver.settle()
            // A missing card maps to its own code, 00024, and the PIN failure falls to the generic
            // 999; the list is synchronized because the server thread appends to it, and the order
            // matches the calls because each one settles before the next.
            assertEquals(listOf("/paymentResult/00024", "/paymentResult/999"), asked.toList())
        } finally {
            driver.close()
        }
    }
}
