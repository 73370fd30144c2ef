/*
 * Each test runs a journey that opens the store section from home and then taps tabs, rows and
 * buttons by their visible text. `screenWith` waits for a text and returns the screen's dump, in
 * which view ids follow their text after "#". Intents that leave the app are read from the shadow
 * application's `nextStartedActivity`. Views that the driver would settle past are clicked
 * directly through the private `findViewsWithText`.
 */
package navigation.tabbar

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.tapSoon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The store's screens of the bindings group: a bottom tab bar built from the screens'
 * tabBarContainer, each tab showing its own screen from the backend, and the click actions of
 * their buttons.
 */
@RunWith(RobolectricTestRunner::class)
class TabBarTest {

    @Test
    fun eachTabShowsItsOwnScreenAndTheBarKeepsItsThreeTabs() = journey { driver ->
        driver.tapSoon("Il negozio")
        // Each tab's label paired with a text found only on its own screen.
        for ((tab, content) in listOf("Orari" to "aperto dalle 8:00 alle 20:30", "Contatti" to "Telefono: +39021234567", "Azioni" to "Chiama il negozio")) {
            driver.tapSoon(tab)
            val screen = driver.screenWith(content)
            // The tab's label must also be the screen's title.
            assertTrue(screen, screen.contains("$tab  #titleLayoutTitle") && screen.contains(content))
            // The bar shows one label a tab, each once.
            assertEquals(screen, 3, screen.lines().count { it.contains("#navigation_bar_item") })
        }
    }

    @Test
    fun backFromTheHolidaysHoursShowsTheHoursTabAgain() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Orari")
        // Gives the tab's screen time to settle before one of its rows is tapped.
        driver.waitFor(700)
        driver.tapSoon("Orari dei giorni festivi")
        driver.screenWith("Domenica e festivi")
        driver.back()
        val screen = driver.screenWith("aperto dalle 8:00 alle 20:30")
        assertTrue(screen, screen.contains("aperto dalle 8:00 alle 20:30") && !screen.contains("Domenica e festivi"))
        // The bar is still there, showing the Orari tab's label.
        assertTrue(screen, screen.contains("Orari  #navigation_bar_item_large_label_view"))
    }

    @Test
    fun backFromALinkedScreenShowsTheTabAndBackAgainLeavesTheTabs() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Orari")
        driver.waitFor(700)
        driver.tapSoon("Il mio ritiro")
        driver.screenWith("Scegli l'ora del ritiro")
        driver.back()
        // `screenWith` waits until the tab's row shows again; the full dump is the failure
        // message.
        assertTrue(driver.screen(), driver.screenWith("Il mio ritiro").contains("Il mio ritiro"))
        // The tab's loading screen is not left under it.
        driver.back()
        // The second back leaves the tabs for home, whose entry shows "(off)", and the dump holds
        // no bar item.
        val screen = driver.screenWith("Il negozio (off)")
        assertTrue(screen, screen.contains("Il negozio (off)") && !screen.contains("Il mio ritiro") && !screen.contains("#navigation_bar_item"))
        // Another section opened from home shows no tab either.
        driver.tapSoon("Servizi")
        val services = driver.screenWith("Servizi del negozio")
        assertTrue(services, services.contains("Servizi del negozio") && !services.contains("#navigation_bar_item"))
    }

    @Test
    fun theStoreOnTheMapOpensTheMapAppAtItsCoordinates() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.screenWith("Il negozio sulla mappa")
        // Tapped without the driver's settling, which would take the started intent for one of this app's screens.
        val label = driver.activity.window.decorView.findViewsWithText("Il negozio sulla mappa")
        label.performClick()
        // Pops the intent that the click started.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // A geo URI that starts with the store's latitude and carries its name.
        assertTrue(started.dataString, started.dataString!!.startsWith("geo:45.46") && started.dataString!!.contains("Galrivex Centro"))
    }

    @Test
    fun theCardCodeIsCopiedAndTheHoursAreSharedByMail() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Copia il codice della carta")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        // The copied card code has the form GLX followed by eight digits.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.matches(Regex("GLX-\\d{8}")))

        // The last row, below the screen: the list is scrolled to it.
        driver.activity.window.decorView.findViewsWithText("Copia il codice della carta").let { var v: View = it; while (v !is RecyclerView) v = v.parent as View; v }
            .let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        // Lets the RecyclerView lay out the scrolled-to row so that its text can be found.
        driver.waitFor(300)
        driver.activity.window.decorView.findViewsWithText("Condividi gli orari per e-mail").performClick()
        val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // The mail body joins the store's name and its hours.
        assertEquals("Galrivex Centro è aperto dalle 8:00 alle 20:30.", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun thePickupDayFieldShowsTheDayPickedInItsDatePicker() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.screenWith("Chiama il negozio")
        // Found by its hint among the touchable EditTexts, since it holds no text yet; if it is
        // missing, the screen dump becomes the failure message.
        val field = driver.activity.window.decorView.touchables.filterIsInstance<android.widget.EditText>().firstOrNull { it.hint == "Giorno del ritiro" }
            ?: throw AssertionError(driver.screen())
        field.performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // Months count from zero, so 0 is January and the field must read 15/01/2027.
        picker.updateDate(2027, 0, 15)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor(300)
        assertEquals("15/01/2027", (field as android.widget.EditText).text.toString())
    }

    /**
     * Collects the views whose text contains the given text, takes the first one and climbs its
     * parents to the nearest clickable view, because the label itself may not handle clicks; if
     * nothing matches, `first()` throws.
     */
    private fun View.findViewsWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var view: View = found.first()
        while (!view.isClickable) view = view.parent as View
        return view
    }
}
