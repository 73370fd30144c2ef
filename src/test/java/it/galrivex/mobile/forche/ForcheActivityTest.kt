package it.galrivex.mobile.forche

import android.webkit.WebView
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.signIn
import org.junit.Assert.assertEquals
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
 * whose root entity closes it too. A galrivex-scheme URL that the page opens hands the app its
 * two-factor token, which the requests then carry.
 */
@RunWith(RobolectricTestRunner::class)
class ForcheActivityTest {

    @Test
    fun panelLoadsItsPageAndBackResetsTheTokenAndLeaves() {
        val driver = AppDriver()
        try {
            val webView = driver.openPanel()
            assertEquals(driver.backend.baseUrl() + "web/page?title=Pannello", shadowOf(webView).lastLoadedUrl)
            assertTrue(shadowOf(webView).lastAdditionalHttpHeaders.toString(), shadowOf(webView).lastAdditionalHttpHeaders.isNotEmpty())
            val panel = driver.activity
            driver.back()
            assertTrue(panel.isFinishing)
        } finally {
            driver.close()
        }
    }

    @Test
    fun panelOfAUserSignedInOnHomeLogsOutOnBack() = journey { driver ->
        driver.signIn("Profilo")
        driver.openPanel()
        val panel = driver.activity
        driver.back()
        assertTrue(panel.isFinishing)
        driver.settle()
        driver.tap("Profilo")
        val login = driver.screen()
        assertTrue(login, login.contains("#usernameEditText"))
    }

    @Test
    fun aTwoFactorTokenHandedByThePanelGoesWithTheNextRequest() = journey { driver ->
        val webView = driver.openPanel()
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "galrivex://home?token2FA=t-42"))
        driver.settle()
        assertEquals("t-42", shadowOf(driver.openPanel()).lastAdditionalHttpHeaders["X-Token-2FA"])
    }

    private fun AppDriver.openPanel(): WebView {
        intent("it.galrivex.mobile.forche.ForcheActivity", listOf("SIREN_LINK_KEY=genA/panel"))
        return activity.findViewById(it.galrivex.mobile.R.id.webview_container)
    }
}
