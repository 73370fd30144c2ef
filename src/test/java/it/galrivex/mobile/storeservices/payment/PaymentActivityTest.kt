package it.galrivex.mobile.storeservices.payment

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import it.galrivex.mobile.R
import it.galrivex.mobile.appuni.ui.widget.SearchEditText
import it.galrivex.mobile.fragment.backPastPopups
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import run.AppDriver

/** Generation A's payments, opened by the host for a signed-in user: the payment home (the methods with the user's state), the Oro card's PIN step, the prepaid cards and the address normalization search. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    @Test
    fun showsThePaymentHomesMethods() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/home"))
        val screen = driver.screenWith("I tuoi metodi di pagamento")
        assertTrue(screen, screen.contains("Pagamenti") && screen.contains("Carta di credito (da attivare)"))
    }

    /**
     * The wallet's activation on a new device, from the payment home's Masterpass row: "Attiva Masterpass" signs in to the
     * wallet server, the plug-in's activation takes the PIN twice on its keypad and the SMS code that the server sent
     * (each digit on the keypad, as the code field takes no typing), and the wallet server counts the user signed in; the
     * Masterpass row then opens the wallet's main screen, and the payment home, opened again, reads it active.
     */
    @Test
    fun masterpassActivationTakesThePinTwiceAndTheSmsCode() = journey { driver ->
        activateMasterpass(driver)
        val wallet = driver.backend.wallet
        assertTrue(synchronized(wallet) { wallet.users.keys.single().let(wallet::signedIn) })
        assertEquals("1357", synchronized(wallet) { wallet.users.values.single().pin })
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/home"))
        val home = driver.screenWith("Masterpass (attivo)")
        assertTrue(home, home.contains("Masterpass (attivo)"))
    }

    /**
     * Back on the activation's code step cancels it once: the plug-in's screens close over the activation's screen, and the
     * next back leads to the payment home. Started again, the activation resumes at the code (a new SMS), as the wallet
     * server keeps the PIN already chosen, and the plug-in asks that PIN after the code; the wallet server then counts the
     * user signed in and the plug-in shows its completion screen.
     */
    @Test
    fun backOnTheActivationsCodeCancelsItOnce() = journey { driver ->
        toTheActivationsCode(driver)
        // Past the code step's Play services notice (the SMS reader's), which back closes first.
        driver.backPastPopups()
        val cancelled = driver.screen()
        assertTrue(cancelled, cancelled.contains("#activation_btn_next") && !cancelled.contains("#ov_otp"))
        driver.backPastPopups()
        val home = driver.screenWith("I tuoi metodi di pagamento")
        assertTrue(home, home.contains("Masterpass (da attivare)"))
        driver.tap("Masterpass (da attivare)")
        driver.screenWith("#ov_otp")
        smsCode(driver)
        walletPin(driver)
        val done = driver.screenWith("#b_end")
        assertTrue(done, done.contains("#b_end"))
        val wallet = driver.backend.wallet
        assertTrue(synchronized(wallet) { wallet.users.keys.single().let(wallet::signedIn) })
    }

    /** Adds a card through the plug-in's add-card screen, from the wallet's main screen, which then lists it. */
    @Test
    fun aCardAddedOnTheWalletsScreenShowsInItsList() = journey { driver ->
        activateMasterpass(driver)
        driver.tap("add_card_button")
        driver.screenWith("#et_card_number")
        // The number goes in on the plug-in's keypad, which a touch on its field opens.
        driver.activity.findViewById<View>(com.dravitro.wallet.gui.R.id.et_card_number)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        driver.waitFor(1000)
        for (digit in "4111111111111111") driver.tap("button_$digit")
        driver.type("et_card_holder", "Mario Rossi")
        driver.tap("tv_card_expire_date_field")
        first(ShadowDialog.getLatestDialog().window!!.decorView, DatePicker::class.java)!!.updateDate(2031, 5, 1)
        driver.tap("Conferma")
        driver.type("et_cvv", "123")
        driver.type("et_alias", "Spesa")
        driver.tap("b_next")
        // The plug-in asks for the wallet PIN to save the card, then offers to verify it.
        driver.waitFor(1000)
        for (digit in "1357") driver.tap("button_$digit")
        driver.popupWith("#b_cancel")
        driver.tap("b_cancel")
        driver.backPastPopups()
        val wallet = driver.backend.wallet
        assertEquals("4111111111111111", synchronized(wallet) { wallet.users.values.single().cards.single().pan })
        // The main screen, opened again from the payment home, lists the card.
        driver.backPastPopups()
        driver.tap("Masterpass (da attivare)")
        val main = driver.screenWith("Spesa")
        assertTrue(main, main.contains("Spesa"))
    }

    /** Signs in to the wallet from the payment home's Masterpass row, as a new device, and opens the wallet's main screen. */
    private fun activateMasterpass(driver: AppDriver) {
        activateTheWallet(driver)
        driver.screenWith("#b_end")
        // After the plug-in's End, the Masterpass row asks the server again, which now answers the main screen.
        driver.tap("b_end")
        driver.backPastPopups()
        driver.screenWith("Masterpass (da attivare)")
        driver.tap("Masterpass (da attivare)")
        driver.screenWith("#add_card_button")
    }

    /** The Oro card's PIN step: Done on the PIN field sends its sendToken action; a refused PIN shows its alert and is deleted, a PIN of five digits ends the activation. */
    @Test
    fun aRefusedPinIsDeletedWithItsAlertAndAGoodOneEndsTheActivation() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/fidatyPin"))
        driver.screenWith("Scegli il PIN della carta Oro")
        val pin = driver.activity.findViewById<EditText>(R.id.activation_editable_text)
        fun send(digits: String) {
            pin.setText(digits)
            pin.onEditorAction(EditorInfo.IME_ACTION_DONE)
            driver.settle(500)
        }
        send("123")
        assertTrue(driver.popups(), driver.popups().contains("Il PIN deve avere 5 cifre."))
        assertEquals("", pin.text.toString())
        send("24680")
        val done = driver.screenWith("Carta Oro attivata")
        assertTrue(done, done.contains("Carta Oro attivata"))
    }

    /** The prepaid cards' list shows the user's cards under its section's title. */
    @Test
    fun prepaidCardsShowTheUsersCards() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/prepaidCards"))
        val screen = driver.screenWith("GIFT-")
        assertTrue(screen, screen.contains("GIFT-") && screen.contains("Le tue carte"))
    }

    /** The address normalization search: a typed text shows the towns that contain it, and a text that none contains the search's no-results text. */
    @Test
    fun theNormalizationSearchShowsTheTownsFoundOrItsNoResultsText() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/normalization"))
        first(driver.activity.window.decorView, SearchEditText::class.java)!!.setText("mon")
        val found = driver.screenWith("Monza")
        assertTrue(found, !found.contains("Milano"))
        first(driver.activity.window.decorView, SearchEditText::class.java)!!.setText("xyz")
        val none = driver.screenWith("Nessun comune per \"xyz\"")
        assertTrue(none, none.contains("Nessun comune per \"xyz\""))
    }

    /** The first view of the type in the view's tree. */
    private fun <T : View> first(view: View, type: Class<T>): T? = type.takeIf { it.isInstance(view) }?.cast(view)
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { first(group.getChildAt(it), type) } }
}

/**
 * Signs in and activates the wallet from the payment home's Masterpass row, as a new device: the new PIN twice, then the
 * SMS code that the wallet server sent, each on the plug-in's keypad.
 */
internal fun activateTheWallet(driver: AppDriver) {
    toTheActivationsCode(driver)
    smsCode(driver)
}

/** Signs in and starts the wallet's activation from the payment home's Masterpass row up to its code step: the new PIN twice on the plug-in's keypad. */
internal fun toTheActivationsCode(driver: AppDriver) {
    driver.signIn("Profilo")
    driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/home"))
    driver.screenWith("Masterpass (da attivare)")
    driver.tap("Masterpass (da attivare)")
    driver.screenWith("Attiva Masterpass")
    driver.tap("Attiva Masterpass")
    driver.screenWith("#tv_pin_guide")
    // The keypad shows once the wallet server has sent its PIN stripe, and again (cleared) for the confirmation.
    repeat(2) { walletPin(driver) }
    driver.screenWith("#ov_otp")
}

/** The code of the SMS that the wallet server last sent, on the plug-in's keypad. */
internal fun smsCode(driver: AppDriver) {
    val wallet = driver.backend.wallet
    val code = Regex("\\d{6}").find(synchronized(wallet) { wallet.smsSent.values.single() })!!.value
    for (digit in code) driver.tap("button_$digit")
}

/** The wallet PIN on the plug-in's keypad, which shows once the wallet server has sent its stripe. */
internal fun walletPin(driver: AppDriver) {
    driver.waitFor(1000)
    for (digit in "1357") driver.tap("button_$digit")
}
