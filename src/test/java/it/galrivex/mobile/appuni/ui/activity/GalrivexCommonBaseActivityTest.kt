package it.galrivex.mobile.appuni.ui.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import run.AppDriver

/**
 * The generation A shell: a generation A screen started by the host, with no link of its own, loads
 * its start link from the stand-in backend; with nobody signed in the backend answers 401, and the
 * shell shows its "unauthorized" popup with the invalid-session message, whose OK opens the entry
 * point.
 */
@RunWith(RobolectricTestRunner::class)
class GalrivexCommonBaseActivityTest {

    @Test
    fun startLinkOfAGuestShowsTheUnauthorizedPopup() {
        val driver = AppDriver()
        try {
            driver.start(Screen::class.java, Intent())
            driver.settle(500)
            val popup = shownTexts()
            assertTrue(popup, popup.contains("La sessione è scaduta. Accedi di nuovo."))
        } finally {
            driver.close()
        }
    }

    /** Losing the network shows the shell's offline panel over the screen, which the network's return hides. */
    @Test
    fun losingTheNetworkShowsTheOfflinePanel() {
        val driver = AppDriver()
        try {
            driver.start(Screen::class.java, Intent())
            val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val connectivity = shadowOf(manager)
            val network = ShadowNetwork.newInstance(1)
            connectivity.networkCallbacks.forEach { it.onAvailable(network) }
            driver.settle(800)
            assertFalse(driver.screen(), driver.screen().contains("Sei offline"))
            val wifi = manager.activeNetworkInfo
            connectivity.setActiveNetworkInfo(null)
            connectivity.networkCallbacks.forEach { it.onLost(network) }
            driver.settle(300)
            assertTrue(driver.screen(), driver.screen().contains("Sei offline"))
            connectivity.setActiveNetworkInfo(wifi)
            connectivity.networkCallbacks.forEach { it.onAvailable(network) }
            driver.settle(300)
            assertFalse(driver.screen(), driver.screen().contains("Sei offline"))
        } finally {
            driver.close()
        }
    }

    /** The server-driven popups: the stand-in backend answers the screen's link with each popup's entity. */
    @Test
    fun genericErrorShowsTheServersMessage() {
        val driver = open("genericError")
        try {
            val popup = shownTexts()
            assertTrue(popup, popup.contains("Errore") && popup.contains("operazione non riuscita."))
        } finally {
            driver.close()
        }
    }

    /**
     * A confirm's OK opens its link; the confirm with action's OK sends its action (the popup's number, which the answer
     * names); prespeError slides up with its text and button.
     */
    @Test
    fun confirmsOkOpensItsLinkOrSendsItsActionAndPrespeErrorSlidesUp() {
        val driver = open("genericConfirm")
        try {
            confirm(driver, "vuoi continuare?")
            assertTrue(shownTexts(), shownTexts().contains("operazione non riuscita."))
            driver.intent(Screen::class.java.name, listOf("SIREN_LINK_KEY=services/popup/genericConfirmWithAction"))
            driver.settle(500)
            val number = Regex("Avviso n. (\\d+)").find(confirm(driver, "vuoi confermare?"))!!.groupValues[1]
            assertTrue(shownTexts(), shownTexts().contains("Avviso n. $number confermato."))
            driver.intent(Screen::class.java.name, listOf("SIREN_LINK_KEY=services/popup/prespeError"))
            driver.settle(500)
            assertTrue(shownTexts(), shownTexts().contains("riprova alla cassa.") && shownTexts().contains("Ho capito"))
        } finally {
            driver.close()
        }
    }

    @Test
    fun openAppOfAMissingAppOpensItsStorePage() {
        val driver = open("openApp?package=com.example.missing")
        try {
            val started = driver.outside.lastOrNull()
            assertEquals("market://details?id=com.example.missing", started?.dataString)
        } finally {
            driver.close()
        }
    }

    @Test
    fun browserActionOpensItsPageOutside() {
        val driver = open("browserAction")
        try {
            val started = driver.outside.lastOrNull()
            assertEquals(Intent.ACTION_VIEW, started?.action)
            assertTrue(started?.dataString, started?.dataString.orEmpty().contains("services/popup/page/"))
        } finally {
            driver.close()
        }
    }

    private fun open(popup: String): AppDriver {
        val driver = AppDriver()
        driver.intent(Screen::class.java.name, listOf("SIREN_LINK_KEY=services/popup/$popup"))
        driver.settle(500)
        return driver
    }

    /** Presses OK on the shown confirm that asks the question; its texts. */
    private fun confirm(driver: AppDriver, question: String): String {
        val dialog = ShadowDialog.getShownDialogs().firstOrNull { texts(it).contains(question) }
        assertTrue(shownTexts(), dialog != null)
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle(500)
        return texts(dialog)
    }

    /** (the shell also tells that this device has no Play services, in a dialog of its own) */
    private fun shownTexts() = ShadowDialog.getShownDialogs().joinToString("") { texts(it) }

    private fun texts(dialog: Dialog?): String {
        val out = StringBuilder()
        fun visit(view: View) {
            if (view is TextView) out.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        dialog?.window?.decorView?.let { visit(it) }
        return out.toString()
    }

    /** A generation A screen with nothing of its own: all that runs is the shell. */
    class Screen : GalrivexCommonBaseActivity()
}
