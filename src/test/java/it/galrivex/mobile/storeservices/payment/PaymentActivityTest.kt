package it.galrivex.mobile.storeservices.payment

import it.galrivex.mobile.appuni.ui.widget.SearchEditText
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Generation A's payments, opened by the host for a signed-in user: the payment home (the methods with the user's state) and the address normalization search. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    @Test
    fun showsThePaymentHomesMethods() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/home"))
        val screen = driver.screenWith("I tuoi metodi di pagamento")
        assertTrue(screen, screen.contains("Pagamenti") && screen.contains("Carta di credito (da attivare)"))
    }

    /** The address normalization search: a typed text shows the towns that contain it, and a text that none contains the search's no-results text. */
    @Test
    fun theNormalizationSearchShowsTheTownsFoundOrItsNoResultsText() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(PaymentActivity::class.java.name, listOf("SIREN_LINK_KEY=payments/normalization"))
        fun bar(view: android.view.View): SearchEditText? = view as? SearchEditText
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { bar(group.getChildAt(it)) } }
        bar(driver.activity.window.decorView)!!.setText("mon")
        val found = driver.screenWith("Monza")
        assertTrue(found, !found.contains("Milano"))
        bar(driver.activity.window.decorView)!!.setText("xyz")
        val none = driver.screenWith("Nessun comune per \"xyz\"")
        assertTrue(none, none.contains("Nessun comune per \"xyz\""))
    }
}

