package it.galrivex.mobile.fragment

import android.app.Activity
import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import run.AppDriver

/**
 * Account screens through the stand-in backend: sign in (the backend checks the credentials and the
 * reCAPTCHA stand-in's one-time token), profile details, sign out and password recovery.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @Test
    fun signInNamesTheUserOnHome() = journey { driver ->
        driver.signIn("Profilo")
        val home = driver.screen()
        // The first name must sit in the view with id toolbarTitle, and the home shows the points
        // balance.
        assertTrue(home, home.contains(", Mario  #toolbarTitle") && home.contains("1250 punti"))
    }

    @Test
    fun wrongPasswordKeepsTheLoginUntilTheRightOneSignsIn() = journey { driver ->
        driver.signIn("Profilo", password = "wrong")
        val login = driver.screen()
        // Still on the login: the error shows, the login button stays and no user name appears.
        assertTrue(login, login.contains("Credenziali non valide") && login.contains("#loginButton"))
        assertFalse(login, login.contains("Mario"))
        // The password typed next is the one sent, with a new captcha token.
        driver.type("passwordEditText", "Password1")
        driver.tap("loginButton")
        // screenWith waits until ", Mario" shows before returning the screen.
        assertTrue(driver.screen(), driver.screenWith(", Mario").contains(", Mario  #toolbarTitle"))
    }

    @Test
    fun aLoginThatCannotReachTheServerEndsItsLoading() = journey { driver ->
        driver.tap("Profilo")
        driver.type("usernameEditText", "mario.rossi@example.com")
        driver.type("passwordEditText", "Password1")
        // With the backend stopped before the tap, the login request cannot connect.
        driver.backend.stop()
        driver.tap("loginButton")
        // Gives the failed request 1500 ms to end before the loading dialog is checked.
        driver.waitFor(1500)
        // The "Caricamento" loading popup must be gone, and the login button must still be there.
        assertFalse(driver.popups(), driver.popups().contains("Caricamento"))
        assertTrue(driver.screen(), driver.screen().contains("#loginButton"))
    }

    @Test
    fun profileDetailsSaveWhatIsTyped() = journey { driver ->
        val details = saveDetails(driver, "+39 333 7654321")
        // The name Luigi replaces Mario, the new phone shows, and the saved message appears.
        assertTrue(details, details.contains("Luigi Rossi") && details.contains("+39 333 7654321") && details.contains("Dati salvati."))
    }

    @Test
    fun profileDetailsRefuseABadPhone() = journey { driver ->
        val details = saveDetails(driver, "abc")
        // A bad phone shows its error and the old name Mario Rossi stays, so nothing was saved.
        assertTrue(details, details.contains("Numero di telefono non valido.") && details.contains("Mario Rossi"))
    }

    /** Signs in, opens the account details, types a new name and the phone, saves and reads the answer. */
    private fun saveDetails(driver: AppDriver, phone: String): String {
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Dati personali")
        driver.type("field_name", "Luigi")
        driver.type("field_surname", "Rossi")
        driver.type("field_phone", phone)
        driver.tap("Salva")
        return driver.screen()
    }

    @Test
    fun signOutLeavesAGuest() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Esci")
        // popupWith waits for the farewell that names the user; the same popup also says "Sei
        // uscito".
        assertTrue(driver.popups(), driver.popupWith("A presto, Mario!").contains("Sei uscito"))
        driver.tap("Torna alla home")
        driver.tap("Profilo")
        // After signing out, the profile tab opens the login again.
        assertTrue(driver.screen(), driver.screen().contains("#loginButton"))
    }

    @Test
    fun passwordRecoveryAnswersForTheAddress() = journey { driver ->
        driver.tap("Profilo")
        driver.tap("Password dimenticata?")
        driver.type("field_email", "mario.rossi@example.com")
        driver.tap("Invia")
        val result = driver.screen()
        assertTrue(result, result.contains("Se mario.rossi@example.com è registrato"))
        // The email field is gone, so the form has been replaced by the answer.
        assertFalse(result, result.contains("#field_email"))
    }

    @Test
    fun consentSwitchIsSaved() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Consensi")
        driver.tap("Offerte personalizzate")
        // The switch state shows in the dump as "(on)" after its label.
        assertTrue(driver.screen(), driver.screen().contains("Offerte personalizzate (on)"))
    }

    @Test
    fun notificationsSwitchAsksForThePermissionAndTellsWhenItIsStillOff() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Notifiche")
        driver.tap("Notifiche sull'app")
        assertTrue(popups(), popups().contains("Attenzione\nVerrai reindirizzato alla pagina di Impostazioni di Notifiche"))
        // The dialog is kept so the test can check it closes after its button is tapped.
        val popup = ShadowDialog.getLatestDialog()
        tapInPopup("Vai alle Impostazioni")
        driver.settle()
        assertFalse(popup.isShowing)
        // The last intent sent outside the app must be the one that opens the notification
        // settings.
        val settings = driver.outside.last()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        // The user comes back from the settings without having allowed them.
        shadowOf(driver.activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The settings result arrives as cancelled, as when the user comes back without changing
        // anything.
        shadowOf(driver.activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        driver.settle()
        // Told that they stay off: the denied popup, and not the one for turning them off.
        assertTrue(popups(), popups().contains("Per abilitare le notifiche in app devi garantire i permessi") && !popups().contains("Per disabilitare"))
    }

    private fun tapInPopup(text: String) {
        // Depth-first search that returns the first TextView whose text equals the wanted text
        // exactly.
        fun button(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { button(group.getChildAt(it)) } }
        // Searches every shown dialog in order; firstNotNullOf throws if no dialog has the button.
        ShadowDialog.getShownDialogs().firstNotNullOf { button(it.window!!.decorView) }.performClick()
    }

    /**
     * Joins the text of every shown dialog with newlines, so an empty string means no dialog has
     * been shown.
     */
    private fun popups(): String = ShadowDialog.getShownDialogs().joinToString("\n") { texts(it.window!!.decorView) }

    /**
     * Depth-first: a TextView adds its text and a newline, a ViewGroup adds its children in order,
     * and any other view adds nothing.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString() + "\n"
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun preferencesWizardMovesOnWithTheAnswer() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Le tue preferenze")
        driver.tap("Inizia")
        // Answering "2" moves the wizard on to its next question.
        driver.tap("2")
        assertTrue(driver.screen(), driver.screen().contains("Quale reparto preferisci?"))
    }

    @Test
    fun contactUsSendsTheMessage() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Assistenza")
        driver.tap("Scrivici")
        driver.type("field_subject", "Orari")
        driver.type("field_message", "Siete aperti a Natale?")
        driver.tap("Invia")
        // The reply names the signed-in user's address and request number 1, the first message
        // sent in this journey.
        assertTrue(driver.popups(), driver.popupWith("Ti risponderemo a mario.rossi@example.com (richiesta n. 1).").contains("Messaggio inviato"))
    }

    @Test
    fun legalTermsPageOpensInTheWebView() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Note legali")
        driver.tap("Termini e condizioni")
        val page = driver.screen()
        // The web view loads the backend's page with the title form-encoded, where spaces become
        // "+".
        assertTrue(page, page.contains("<web page: ${driver.backend.baseUrl()}web/page?title=Termini+e+condizioni>"))
    }

    @Test
    fun securityChangesThePasswordOnlyWithTheCurrentOne() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Sicurezza")
        driver.type("field_oldPassword", "wrong")
        driver.type("field_newPassword", "Nuova2026")
        driver.tap("Cambia password")
        // A wrong current password is refused with its error.
        assertTrue(driver.screen(), driver.screen().contains("La password attuale non è corretta."))
        driver.type("field_oldPassword", "Password1")
        driver.type("field_newPassword", "Nuova2026")
        driver.tap("Cambia password")
        // The same new password goes through once the right current one is typed.
        assertTrue(driver.screen(), driver.screen().contains("Password cambiata."))
    }

    @Test
    fun supportFaqOpensAnAnswer() = journey { driver ->
        driver.signIn("Profilo")
        driver.tap("Profilo")
        driver.tap("Assistenza")
        driver.tap("Domande frequenti")
        driver.tap("Come accumulo punti?")
        // The tapped question opens its answer text.
        assertTrue(driver.screen(), driver.screen().contains("Mostra la carta in cassa: ogni euro speso vale un punto."))
    }
}
