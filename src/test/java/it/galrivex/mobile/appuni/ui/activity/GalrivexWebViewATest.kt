package it.galrivex.mobile.appuni.ui.activity

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import it.galrivex.mobile.fragment.backPastPopups
import run.AppDriver

/**
 * Generation A's web view and placeholder screens, opened by the host at a screen of the stand-in
 * backend: the web view loads the entity's page under its title, and back goes back in the page's
 * history before it leaves; the placeholder section shows its text.
 */
@RunWith(RobolectricTestRunner::class)
class GalrivexWebViewATest {

    @Test
    fun webViewLoadsThePageAndBackGoesBackInItsHistory() {
        val driver = AppDriver()
        try {
            driver.intent("it.galrivex.mobile.appuni.ui.activity.GalrivexWebViewActivity", listOf("SIREN_LINK_KEY=services/auth/web?title=Offerte"))
            val webView = driver.activity.findViewById<WebView>(it.galrivex.mobile.R.id.webview_container)
            val page = driver.backend.baseUrl() + "web/page?title=Offerte"
            assertEquals(page, shadowOf(webView).lastLoadedUrl)
            assertTrue(driver.screen(), driver.screen().contains("Offerte"))
            // Robolectric's WebView keeps no history of its own: the pages are entered as a device's web view would, the
            // second one as if a link of the first had been followed.
            shadowOf(webView).pushEntryToHistory(page)
            shadowOf(webView).pushEntryToHistory(driver.backend.baseUrl() + "web/page?title=Dettaglio")
            driver.backPastPopups()
            assertEquals(page, webView.url)
            assertTrue(!driver.activity.isFinishing)
        } finally {
            driver.close()
        }
    }

    @Test
    fun placeholderSectionShowsItsText() {
        val driver = AppDriver()
        try {
            driver.intent("it.galrivex.mobile.appuni.ui.activity.PlaceholderSectionActivity", listOf("SIREN_LINK_KEY=services/auth/placeholder?section=Buoni+sconto"))
            val screen = driver.screenWith("presto disponibile")
            assertTrue(screen, screen.contains("Buoni sconto sarà presto disponibile"))
        } finally {
            driver.close()
        }
    }
}
