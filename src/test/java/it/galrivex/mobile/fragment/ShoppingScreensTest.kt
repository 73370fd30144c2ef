package it.galrivex.mobile.fragment

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import it.galrivex.mobile.R
import it.galrivex.mobile.ui.searchBar.ItemSearch
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** Self-scan shopping, digital receipts, the notifications inbox, the store services' requests and the generic dialogs, through the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ShoppingScreensTest {

    @Test
    fun selfScanCartIsPaidAtTheEnd() = journey { driver ->
        openSelfScanCart(driver)
        driver.tapSoon("Scansiona un prodotto")
        driver.scan("8001")
        assertTrue(driver.screen(), driver.screenWith("1 x Latte intero").contains("Totale € 0,99"))
        driver.tap("Paga e concludi")
        assertTrue(driver.screen(), driver.screenWith("Grazie!").contains("Hai speso € 0,99"))
    }

    @Test
    fun selfScanExitAsksWhetherToEmptyTheCart() = journey { driver ->
        openSelfScanCart(driver)
        // The user reads the cart first (a screen's load closes, 200 ms later, the popup of another screen then on top).
        driver.screenWith("Esci dalla spesa")
        driver.waitFor(250)
        driver.tap("Esci dalla spesa")
        assertTrue(driver.popups(), driver.popupWith("#exit_dialog_clear_cart_check").contains("Svuota il carrello (off)  #exit_dialog_clear_cart_check"))
    }

    @Test
    fun selfScanTutorialShowsUntilClosed() = journey { driver ->
        enableSelfScan(driver)
        driver.tapSoon("Inizia la spesa")
        assertTrue(driver.screen(), driver.screenWith("Scansiona i prodotti").contains("close_button_onboarding"))
        driver.tap("close_button_onboarding")
        assertFalse(driver.screen(), driver.screenWith("Benvenuto").contains("close_button_onboarding"))
        // Back past the tutorial to the screen that opened it, and open the welcome again.
        driver.back()
        driver.back()
        driver.tapSoon("Inizia la spesa")
        assertFalse(driver.screen(), driver.screenWith("Benvenuto").contains("close_button_onboarding"))
    }

    /** Signs in, enables self-scan shopping, closes its tutorial and opens the empty cart. */
    private fun openSelfScanCart(driver: AppDriver) {
        enableSelfScan(driver)
        driver.tapSoon("Inizia la spesa")
        driver.tapSoon("close_button_onboarding")
        driver.tapSoon("Vai al carrello")
    }

    /** Signs in and enables self-scan shopping with the OTP sent to the phone. */
    private fun enableSelfScan(driver: AppDriver) {
        driver.signIn("La mia spesa")
        driver.tap("La mia spesa")
        driver.tap("Attiva la spesa veloce")
        driver.tap("Attiva")
        driver.type("field_phone", "+39 333 1234567")
        driver.tap("Invia il codice")
        driver.type("field_otp", Regex("il tuo codice è (\\d{6})").find(driver.screen())!!.groupValues[1])
        driver.tap("Verifica")
    }

    @Test
    fun receiptsListTheLastVisit() = journey { driver ->
        driver.signIn("La mia spesa")
        driver.tap("La mia spesa")
        driver.tap("Scontrini digitali")
        val receipts = driver.screen()
        assertTrue(receipts, receipts.contains("Scontrino n. 1 - Galrivex Centro") && receipts.contains("€ "))
    }

    @Test
    fun notificationOpensFromTheInbox() = journey { driver ->
        driver.signIn("La mia spesa")
        driver.tap("La mia spesa")
        driver.tap("Notifiche")
        assertTrue(driver.screen(), driver.screen().contains("Nuova"))
        driver.tap("Benvenuto")
        assertTrue(driver.screen(), driver.screen().contains("Scopri le offerte della settimana nel volantino."))
    }

    @Test
    fun serviceRequestIsListed() = journey { driver ->
        driver.tap("Servizi")
        driver.tap("Banco panetteria")
        driver.tap("Richiedi")
        val requests = driver.screen()
        assertTrue(requests, requests.contains("Le tue richieste") && requests.contains("In preparazione"))
    }

    @Test
    fun cityChosenInTheListDialogIsConfirmed() = journey { driver ->
        driver.tap("Servizi")
        driver.tap("Il tuo comune")
        // The user reads the list before choosing (a screen's load closes, 200 ms later, the popup of another screen then on top).
        driver.waitFor(250)
        driver.tap("Como")
        assertTrue(driver.popups(), driver.popupWith("Hai scelto Como").contains("Monza"))
        // The popup sends no buttons of its own: the layout's button views stay hidden.
        assertFalse(ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("this.confirmButton").isShown)
    }

    @Test
    fun aCitySearchedInThePickerIsListedAndChosen() = journey { driver ->
        driver.tap("Servizi")
        driver.tap("Scegli un comune")
        val picker = (driver.activity as FragmentActivity).supportFragmentManager.fragments.last() as GenericSearchPickerFragment
        picker.recyclerView!!.children.filterIsInstance<ItemSearch>().first().editText.apply { setText("mo") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(40) { if (driver.screen().contains("Milano")) driver.waitFor(250) }
        val results = driver.screen()
        assertTrue(results, results.contains("Como") && results.contains("Monza") && !results.contains("Milano"))
        driver.tap("Monza")
        assertTrue(driver.popups(), driver.popupWith("Hai scelto Monza").contains("Milano"))
    }

    @Test
    fun aCityChosenInThePopupAnswersWithTheCloseButtonThatClosesIt() = journey { driver ->
        driver.tap("Servizi")
        driver.tap("Il tuo comune")
        // A screen's load closes, 200 ms later, the popup of another screen then on top (ToolbarFragment.closeDialogs2): the user reads each screen first.
        driver.waitFor(250)
        driver.tap("Como")
        driver.screenWith("Hai scelto Como")
        driver.waitFor(250)
        // The popup's own choice (the list below it has the same town).
        val milano = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "Milano", View.FIND_VIEWS_WITH_TEXT) }
        milano.first().performClick()
        driver.settle()
        fun closeButton() = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .firstNotNullOfOrNull { popup -> popup.findViewById<View>(R.id.simple_choice_close_button)?.takeIf { it.isShown }?.let { popup to it } }
        repeat(40) { if (closeButton() == null) driver.waitFor(250) }
        val (popup, button) = closeButton()!!
        button.performClick()
        driver.settle()
        assertFalse(popup.isShowing)
    }

    @Test
    fun genericDialogsAndWebViewsOpenFromTheServicesAsTheirKind() = journey { driver ->
        driver.tap("Servizi")
        val texts = mapOf("Comuni dal basso" to "Como", "Opzioni" to "Como", "Elaborazione" to "Elaborazione 25%", "Attesa" to "Attendi un momento...")
        // Each button's screen and the dialog that shows it (none: a screen of the activity).
        for ((button, screen, dialog) in listOf(Triple("Avviso", "GenericAlertFragment", "AlertDialog"), Triple("Errore", "ErrorFragment", null),
                Triple("Finestra da chiudere", "CloseDialogFragment", "AlertDialog"), Triple("Comuni dal basso", "BottomSheetListFragment", "BottomSheetDialog"),
                Triple("Opzioni", "BottomSheetPickerOptionsFragment", "BottomSheetDialog"), Triple("Modulo", "GenericFormFragment", null),
                Triple("Cerca un comune", "GenericSearchFragment", null), Triple("Scegli un comune", "GenericSearchPickerFragment", null),
                Triple("Elaborazione", "DeterminedProgressFragment", "AlertDialog"), Triple("Attesa", "ProgressSpinnerDialogFragment", "AlertDialog"),
                Triple("Informativa", "WebViewFragment", null), Triple("Pagina aggiornata", "WebViewFragment", null))) {
            driver.tap(button)
            val top = (driver.activity as FragmentActivity).supportFragmentManager.fragments.last() as DialogFragment
            assertEquals(button, screen to dialog, top.javaClass.simpleName to top.dialog?.takeIf { it.isShowing }?.javaClass?.simpleName)
            // The dialogs' own texts: the bottom sheets' towns, the progress done, the spinner's.
            texts[button]?.let { assertTrue(button, driver.popupWith(it).contains("$it  #")) }
            if (dialog != null) top.dismiss() else driver.back()
            driver.settle()
        }
        assertTrue(driver.screen(), driver.screen().contains("Pagina aggiornata"))
        // A town chosen in a bottom sheet answers with the choice popup.
        driver.tap("Comuni dal basso")
        driver.waitFor(250)
        driver.tap("Lecco")
        assertTrue(driver.popups(), driver.popupWith("Hai scelto Lecco").contains("Hai scelto Lecco"))
    }

    @Test
    fun jobApplicationWithoutAnAddressShowsTheAlert() = journey { driver ->
        driver.tap("Servizi")
        driver.tap("Lavora con noi")
        driver.type("field_email", "nomail")
        driver.tap("Candidati")
        assertTrue(driver.screen(), driver.screenWith("Attenzione").contains("Indica la posizione e un indirizzo e-mail valido."))
    }
}
