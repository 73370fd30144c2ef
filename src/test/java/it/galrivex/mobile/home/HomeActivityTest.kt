package it.galrivex.mobile.home

import it.galrivex.mobile.fragment.backPastPopups
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import it.galrivex.mobile.login.activity.LoginActivity
import it.galrivex.mobile.login.activity.RegistrationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Generation A's home, opened by the host at the stand-in backend's, for a signed-in user and for a guest. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /** The home shows the user's points bar, the short links and the reward links; a short link opens its screen. */
    @Test
    fun theHomeShowsThePointsAndItsLinksOpenTheirScreens() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(HomeActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/home"))
        val home = driver.screenWith("1250 punti")
        assertTrue(home, home.contains("Ciao Mario") && home.contains("Volantino") && home.contains("Buono cinema"))
        driver.tap("Volantino")
        driver.screenWith("Offerte valide fino a domenica")
    }

    /**
     * A guest's home shows how to sign in: the welcome bar's message, which opens generation A's registration, and the
     * toolbar's "Accedi" (the home's login link), which opens its sign-in; the home opened again then greets the user.
     */
    @Test
    fun aGuestsHomeShowsHowToSignIn() = journey { driver ->
        driver.intent(HomeActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/home"))
        val home = driver.screenWith("Accedi per vedere la tua home")
        assertTrue(home, home.contains("Accedi  (tap)"))
        driver.tap("Accedi per vedere la tua home, o registrati")
        assertTrue(driver.screenWith("#reg_domicile_email_edittext"), driver.activity is RegistrationActivity)
        driver.backPastPopups()
        driver.tap("Accedi")
        assertTrue(driver.screenWith("#email_edittext"), driver.activity is LoginActivity)
        driver.type("email_edittext", "mario.rossi@example.com")
        driver.type("password_edittext", "Password1")
        driver.tap("btnLogin")
        driver.intent(HomeActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/home"))
        val greeted = driver.screenWith("Ciao Mario")
        assertTrue(greeted, greeted.contains("Ciao Mario"))
    }

    /** The points bar opens the user's card: its code (the loyalty card's) and its barcode, on a window at full brightness. */
    @Test
    fun thePointsBarOpensTheUsersCard() = journey { driver ->
        driver.signIn("Profilo")
        driver.intent(HomeActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/home"))
        driver.screenWith("1250 punti")
        driver.tap("home_strawberry_points_bar")
        val card = driver.screenWith("La tua carta")
        assertTrue(card, Regex("04\\d{11}").containsMatchIn(card))
    }
}
