package it.galrivex.mobile.login.activity

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** Generation A's sign in, opened by the host at the stand-in's: the credentials, sent with the captcha's token, are checked by the backend. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private fun signIn(password: String, steps: (AppDriver) -> Unit) {
        val driver = AppDriver()
        try {
            driver.intent(LoginActivity::class.java.name, listOf("SIREN_LINK_KEY=account/signin"))
            driver.screenWith("Accedi")
            driver.type("email_edittext", "mario.rossi@example.com")
            driver.type("password_edittext", password)
            steps(driver)
        } finally {
            driver.close()
        }
    }

    @Test
    fun rightCredentialsSignInAndEndTheScreen() = signIn("Password1") { driver ->
        val login = driver.activity
        driver.tap("Accedi")
        driver.settle()
        assertTrue(login.isFinishing)
        // The backend's home now names the user it signed in.
        val home = java.net.URL(driver.backend.baseUrl() + "home").readText()
        assertTrue(home, home.contains("Mario"))
    }

    @Test
    fun wrongCredentialsShowTheBackendsError() = signIn("sbagliata") { driver ->
        val login = driver.activity
        driver.tap("Accedi")
        val screen = driver.screenWith("Credenziali non valide")
        assertTrue(screen, screen.contains("Credenziali non valide"))
        assertFalse(login.isFinishing)
        // The screen loaded again makes a new captcha client, whose token is a new one too.
        driver.type("password_edittext", "Password1")
        driver.tap("Accedi")
        assertTrue(login.isFinishing)
    }
}
