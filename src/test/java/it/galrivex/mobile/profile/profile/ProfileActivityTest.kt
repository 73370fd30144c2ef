package it.galrivex.mobile.profile.profile

import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import app.ui.views2.CardItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** Generation A's profile, opened by the host for a signed-in user at the stand-in backend's: its cards, its sections (personal coupons, rewards, receipts). */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    /** Opens the profile, then the section of that title (none: the profile itself); the screen once it shows the text. */
    private fun AppDriver.profileSection(section: String?, text: String): String {
        signIn("Profilo")
        intent(ProfileActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/profile"))
        screenWith("Carta fedeltà")
        section?.let { tap(it) }
        return screenWith(text)
    }

    /** The selected card shows its rows; a tap on the other card's title opens its rows. */
    @Test
    fun theCardsShowTheUsersPointsAndOpenTheirRows() = journey { driver ->
        val cards = driver.profileSection(null, "1250 punti")
        assertTrue(cards, cards.contains("Dati personali") && !cards.contains("Mario Rossi"))
        driver.tap("Dati personali")
        assertTrue(driver.screenWith("Mario Rossi"), driver.screen().contains("+39 333 1234567"))
    }

    /** The selected card's title opens the user's cards, each with its number and points, the preferred one highlighted. */
    @Test
    fun theSelectedCardOpensTheCardsWithTheirNumberAndPoints() = journey { driver ->
        val cards = driver.profileSection("Carta fedeltà", "Numero 04")
        assertTrue(cards, Regex("Numero 04\\d{11}\\n\\s*1250 punti").containsMatchIn(cards))
        val card = driver.activity.window.decorView.findViewById<android.view.ViewGroup>(app.res.ResourceIds.fragment_profile_cards_container).getChildAt(0)
        assertTrue((card as CardItemView).isChecked)
    }

    @Test
    fun aCouponActivatedStaysActive() = journey { driver ->
        driver.profileSection("Le tue promozioni", "Doppi punti sul pane: da attivare")
        driver.tap("Attiva Doppi punti sul pane")
        val coupons = driver.screenWith("Doppi punti sul pane: attivo")
        assertTrue(coupons, coupons.contains("Sconto 10% su frutta e verdura: da attivare"))
    }

    /** The personal promotions' list: the user's promotions under their sections' headers, in order. */
    @Test
    fun thePersonalPromotionsAreListedBySection() = journey { driver ->
        val promotions = driver.profileSection("Le tue promozioni", "Buono Promo44")
        val rows = listOf("Coupon personali", "Sconto 10% su frutta e verdura: da attivare", "Doppi punti sul pane: da attivare", "Buoni", "Buono Promo44")
        assertEquals(promotions, rows, rows.sortedBy { promotions.indexOf(it) }.filter { promotions.contains(it) })
    }

    /** A personal coupon's detail (a row of the promotions' list opens it): its measure in its colour, its state, its codes and its conditions rendered from HTML. */
    @Test
    fun aPersonalCouponShowsItsDetail() = journey { driver ->
        driver.profileSection("Le tue promozioni", "Doppi punti sul pane: da attivare")
        driver.tap("Doppi punti sul pane: da attivare")
        val coupon = driver.screenWith("Utilizzabile una volta")
        assertTrue(coupon, coupon.contains("x2") && coupon.contains("Da attivare") && Regex("<image: C2\\d{11}>").containsMatchIn(coupon))
        val measure = driver.activity.window.decorView.findViewWithTag<android.widget.TextView>("measure")
        assertEquals(android.graphics.Color.parseColor("#1b5e20"), measure.currentTextColor)
    }

    /** A personal coupon's detail is at full brightness again when the screen comes back after a pause. */
    @Test
    fun aPersonalCouponIsBrightAgainAfterAPause() = journey { driver ->
        driver.profileSection("Le tue promozioni", "Doppi punti sul pane: da attivare")
        driver.tap("Doppi punti sul pane: da attivare")
        driver.screenWith("Utilizzabile una volta")
        driver.pauseAndResume {}
        assertEquals(1.0f, driver.activity.window.attributes.screenBrightness, 0f)
    }

    /** The Promo44 coupon's detail shows its code and its conditions rendered from HTML. */
    @Test
    fun thePromo44CouponShowsItsCodeAndConditions() = journey { driver ->
        driver.profileSection("Le tue promozioni", "Buono Promo44")
        driver.tap("Buono Promo44")
        val coupon = driver.screenWith("Valido su una spesa di almeno 44 euro")
        assertTrue(coupon, Regex("Codice 44\\d{11}").containsMatchIn(coupon) && !coupon.contains("<b>"))
    }

    /** The virtual rewards weigh the user's points; a reward's row opens its detail: its points coloured as reachable, its code. */
    @Test
    fun theRewardsWeighTheUsersPointsAndOpenTheirDetail() = journey { driver ->
        val rewards = driver.profileSection("I tuoi premi", "Buono cinema: 500 punti, puoi richiederlo")
        assertTrue(rewards, rewards.contains("Il tuo saldo: 1250 punti") && rewards.contains("Zaino da trekking: 1500 punti, ne mancano 250"))
        driver.tap("Buono cinema: 500 punti, puoi richiederlo")
        val reward = driver.screenWith("<image: R3")
        val measure = driver.activity.window.decorView.findViewWithTag<android.widget.TextView>("measure")
        assertTrue(reward, measure.text.toString() == "500 punti" && Regex("<image: R3\\d{11}>").containsMatchIn(reward))
        assertEquals(android.graphics.Color.parseColor("#1b5e20"), measure.currentTextColor)
    }

    /** A receipt's row opens its PDF reader, which fetches the receipt's PDF; Robolectric opens none, so the reader tells the receipt's own message. */
    @Test
    fun theReceiptsAreTheUsersDigitalOnes() = journey { driver ->
        assertTrue(driver.profileSection("I tuoi scontrini", "Galrivex Centro").contains("I tuoi scontrini"))
        driver.tap("Scontrino n. 1")
        val reader = driver.screenWith("Lo scontrino 1 del")
        assertTrue(reader, reader.contains("non si può mostrare qui"))
    }
}
