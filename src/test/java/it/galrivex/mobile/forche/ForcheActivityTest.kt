package it.galrivex.mobile.forche

import android.webkit.WebView
import it.galrivex.mobile.fragment.backPastPopups
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import run.AppDriver

/**
 * The web panel, opened by the host at the stand-in backend's panel: its page loads with the
 * headers that the app sends, and back sends the panel's reset-token action, whose answer (the
 * root entity) closes the screen; for a user signed in on home, back sends the logout action instead,
 * whose root entity closes it too. A signed-in user's page links a galrivex-scheme URL that hands the
 * app a two-factor token: the app fetches the root again with it, which confirms the access and closes
 * the panel.
 */
@RunWith(RobolectricTestRunner::class)
class ForcheActivityTest {

    @Test
    fun panelLoadsItsPageAndBackResetsTheTokenAndLeaves() {
        val driver = AppDriver()
        try {
            val webView = driver.openPanel()
            assertEquals(driver.backend.baseUrl() + "genA/panel/page", shadowOf(webView).lastLoadedUrl)
            assertTrue(shadowOf(webView).lastAdditionalHttpHeaders.toString(), shadowOf(webView).lastAdditionalHttpHeaders.isNotEmpty())
            val panel = driver.activity
            driver.backPastPopups()
            assertTrue(panel.isFinishing)
        } finally {
            driver.close()
        }
    }

    /** The panel opened first by a guest, then by the user signed in on home: it is asked again, and its back logs out. */
    @Test
    fun panelOfAUserSignedInOnHomeLogsOutOnBack() = journey { driver ->
        driver.openPanel()
        driver.backPastPopups()
        driver.signIn("Profilo")
        driver.openPanel()
        val panel = driver.activity
        driver.backPastPopups()
        assertTrue(panel.isFinishing)
        driver.settle()
        driver.tap("Profilo")
        val login = driver.screen()
        assertTrue(login, login.contains("#usernameEditText"))
        // Signed out as the profile's logout signs out: the backend's home greets a guest.
        val home = java.net.URL(driver.backend.baseUrl() + "home").readText()
        assertFalse(home, home.contains("Mario"))
    }

    @Test
    fun thePagesConfirmLinkHandsATwoFactorTokenThatTheRootAcceptsAndThePanelCloses() = journey { driver ->
        driver.signIn("Profilo")
        val webView = driver.openPanel()
        val confirm = Regex("href='(galrivex://[^']*)'").find(page(webView))!!.groupValues[1]
        val panel = driver.activity
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, confirm))
        driver.settle()
        assertTrue(panel.isFinishing)
        val page = page(driver.openPanel())
        assertTrue(page, page.contains("Accesso confermato"))
    }

    /** The panel's page as its web view loads it, with the headers that the app gives it. */
    private fun page(webView: WebView): String {
        val connection = java.net.URL(shadowOf(webView).lastLoadedUrl).openConnection()
        shadowOf(webView).lastAdditionalHttpHeaders.forEach { (name, value) -> if (value != null) connection.setRequestProperty(name, value) }
        return connection.getInputStream().bufferedReader().readText()
    }

    private fun AppDriver.openPanel(): WebView {
        intent("it.galrivex.mobile.forche.ForcheActivity", listOf("SIREN_LINK_KEY=genA/panel"))
        return activity.findViewById(it.galrivex.mobile.R.id.webview_container)
    }
}
