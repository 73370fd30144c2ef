package it.galrivex.mobile.appuni.ui.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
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
            // (the shell also tells that this device has no Play services, in a dialog of its own)
            val popup = ShadowDialog.getShownDialogs().joinToString("") { texts(it) }
            assertTrue(popup, popup.contains("La sessione è scaduta. Accedi di nuovo."))
        } finally {
            driver.close()
        }
    }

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
