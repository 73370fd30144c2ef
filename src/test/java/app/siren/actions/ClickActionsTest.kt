/*
 * Checks the click actions that Siren entities wire up. The first two tests build a
 * CompositeClickResolver by hand on a bare activity and click one bound button. The other tests
 * drive the whole app through journey and AppDriver to the store's screens and tap each action
 * there. Started intents are read from Robolectric shadows: the activity's shadow for the
 * hand-built button, and the application's shadow for the app journeys. Taps on the same screen
 * are spaced by waits of at least 700 ms, because ThrottledClickWrapper drops clicks that come
 * within 600 ms of the previous one.
 */
package app.siren.actions

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.app.DownloadManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.karumi.dexter.DexterActivity
import app.databinding.DataBindingContext
import app.databinding.ScopedDataBindingContext
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.tapSoon
import run.AppDriver
import org.robolectric.Shadows.shadowOf
import parsing.DefaultSirenParser
import spath.DefaultSpathExecutor

@RunWith(RobolectricTestRunner::class)
class ClickActionsTest {

    /**
     * A plain activity taken through its lifecycle by setup(). It is the context of each button,
     * so intents started by a click are recorded on this activity's shadow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The resolver as the app module builds it: the factories, then the throttle around them. */
    private fun clickThrough(entityJson: String): Button {
        // Only two factories are registered, one for each of the two hand-built tests below.
        val resolver = CompositeClickResolver()
        resolver.addFactory(LocationSettingsActionFactory())
        resolver.addFactory(ExternalOpenActionFactory())
        resolver.addWrapper(ThrottledClickWrapper())
        val host = DataBindingContext(null, null, null, DefaultSpathExecutor(), ScopedDataBindingContext(),
            SirenLinkLike.CachePolicy.UPDATE_CACHE, SirenLinkLike.CachePolicy.UPDATE_CACHE)
        // setDataSource hands the resolver to the host that applyListener receives.
        host.setDataSource(resolver)
        // The entity is wrapped in a page, so that embeddedEntities[0] is that entity and the page
        // can be passed as its parent.
        val page = DefaultSirenParser().parse("""{"class":["page"],"entities":[$entityJson]}""")
        val button = Button(activity)
        SirenViewBinder<Button, Nothing>().applyListener(host, button, button, page.embeddedEntities[0], page)
        // The first click happens inside the helper, so callers only assert on its intent and may
        // click again to test the throttle.
        button.performClick()
        return button
    }

    @Test
    fun openExternalStartsTheBrowserOnItsUriAndAQuickSecondTapIsDropped() {
        val button = clickThrough("""{"class":["button"],"rel":["item"],
            "entities":[{"class":["openExternal"],"rel":["item"],"properties":{"uri":"https://shop.example/offerte"}}]}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/offerte", started.dataString)

        // This click comes at once after the first, well within the throttle's 600 ms, so it is
        // dropped and no second ACTION_VIEW starts.
        button.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun locationSettingsLinkOpensTheSystemLocationSettings() {
        clickThrough("""{"class":["button"],"rel":["item"],
            "links":[{"rel":["settings"],"type":"location","href":"app://settings"}]}""")
        // The entity has only a settings link of type location, with no child entity, and its
        // click opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    // The store's screens of the bindings group (from home: "Il negozio"), each action as the user taps it.

    @Test
    fun theContactsAreSentBySmsAndByWhatsapp() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Contatti")
        // clickWithoutSettling is used instead of tapSoon, so the SMS intent stays in the
        // application's queue for started() to read.
        driver.clickWithoutSettling("Invia i contatti per SMS")
        val sms = started()
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // smsto: has no number, so the recipient is left to the user. The contact text travels in
        // the sms_body extra.
        assertEquals("smsto:", sms.dataString)
        assertEquals("Galrivex Centro, telefono +39021234567", sms.getStringExtra("sms_body"))

        // Waits past the throttle, otherwise the second action's tap would be dropped.
        driver.waitFor(700)
        driver.clickWithoutSettling("Invia i contatti su WhatsApp")
        val whatsapp = started()
        assertEquals(Intent.ACTION_SEND, whatsapp.action)
        // The send intent is pinned to the messaging app's package and carries the same text in
        // EXTRA_TEXT.
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals("Galrivex Centro, telefono +39021234567", whatsapp.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun callingTheStoreAsksForThePermissionThroughDexterAndCallsOnceGranted() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.clickWithoutSettling("Chiama il negozio")
        val ask = started()
        // The call is not started directly: Dexter's activity is started first. The intent's
        // toString is the failure message, so a wrong intent is shown whole.
        assertEquals(ask.toString(), DexterActivity::class.java.name, ask.component?.className)
        // Robolectric records started intents without launching them, so the activity is built
        // from the recorded intent. Idling the main looper lets it issue its permission request.
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, ask).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(dexter).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())

        // The grant is recorded on the application before the result is delivered, so a later
        // permission check sees CALL_PHONE as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Idling lets queued main-thread work run before started() reads the next intent.
        shadowOf(Looper.getMainLooper()).idle()
        val call = started()
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+39021234567", call.dataString)
    }

    @Test
    fun thePickupTimeFieldShowsTheTimePickedInItsTimePicker() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Orari")
        driver.screenWith("Ora del ritiro")
        // The field is found among the touchables by its hint. If it is absent, the failure
        // message is the screen's text.
        val field = driver.activity.window.decorView.touchables.filterIsInstance<EditText>().firstOrNull { it.hint == "Ora del ritiro" }
            ?: throw AssertionError(driver.screen())
        field.performClick()
        // Clicking the field opens a TimePickerDialog. The latest dialog is set to 18:30, then
        // confirmed with its positive button.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(18, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The short wait gives the picked time time to reach the field's text before it is read.
        driver.waitFor(300)
        assertEquals("18:30", field.text.toString())
    }

    @Test
    fun theHoursAreDownloadedAsAFileByTheDownloadManager() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Orari")
        driver.clickWithoutSettling("Scarica gli orari")
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // The request is looked up by id 0 and, failing that, by id 1, so the test holds whichever
        // id the shadow gave the single request.
        val request = downloads.getRequest(0) ?: downloads.getRequest(1)
        // Only the URI's tail is checked, so the backend's host and port do not matter.
        assertTrue(shadowOf(request).uri.toString().endsWith("/bindings/orari.txt"))
    }

    @Test
    fun theHolidaysHoursShowFromTheScreenItselfWithNoRequest() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Orari")
        driver.waitFor(700)
        driver.tapSoon("Orari dei giorni festivi")
        val screen = driver.screenWith("Domenica e festivi: 9:00 - 13:00")
        assertTrue(screen, screen.contains("Domenica e festivi: 9:00 - 13:00"))
    }

    @Test
    fun theHoursAndThenTheContactsOpenOneAfterTheOtherFromOneTap() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Orari")
        driver.waitFor(700)
        driver.tapSoon("Orari e contatti")
        // The phone line belongs to the contacts screen, so seeing it after a single tap on the
        // hours screen shows that the second action ran too.
        val screen = driver.screenWith("Telefono: +39021234567")
        assertTrue(screen, screen.contains("Telefono: +39021234567"))
    }

    @Test
    fun thePickupButtonStoresItsTimeBeforeSendingTheBooking() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.waitFor(700)
        driver.tapSoon("Ritira all'apertura")
        val screen = driver.screenWith("Ritiro prenotato")
        // The booked time 8:00 in the answer is the time the button stored before sending.
        assertTrue(screen, screen.contains("Ritiro prenotato alle 8:00 da Galrivex Centro"))
    }

    @Test
    fun tappingTheButtonHidesTheKeyboardOfTheNoteAndSendsTheNote() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.screenWith("Note per il ritiro")
        // Climbs from the first touchable view to its RecyclerView ancestor. The cast fails if the
        // climb reaches the root without finding one.
        var list: View = driver.activity.window.decorView.touchables.first()
        while (list !is RecyclerView) list = list.parent as View
        // Scrolls to the last item, where the note field sits, so it is laid out before it is
        // searched for.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        driver.waitFor(300)
        val note = driver.activity.window.decorView.touchables.filterIsInstance<EditText>().first { it.hint == "Note per il ritiro" }
        note.requestFocus()
        note.setText("Al banco")
        val keyboard = driver.activity.getSystemService(InputMethodManager::class.java)
        // The keyboard is shown explicitly, so the assertion after the tap proves that the tap hid
        // it.
        keyboard.showSoftInput(note, 0)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        driver.clickWithoutSettling("Ritira all'apertura")
        assertTrue(!shadowOf(keyboard).isSoftInputVisible)
        val screen = driver.screenWith("Note: Al banco")
        assertTrue(screen, screen.contains("Note: Al banco"))
    }

    @Test
    fun theOffersNoticeIsSelectedAndUnselectedByTappingIt() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.waitFor(700)
        // The switch's label changes with its state, so each tap names the current label and the
        // final screen must read "no" again.
        driver.tapSoon("Avvisami delle offerte: no")
        driver.waitFor(700)
        driver.tapSoon("Avvisami delle offerte: sì")
        val screen = driver.screenWith("Avvisami delle offerte: no")
        assertTrue(screen, screen.contains("Avvisami delle offerte: no"))
    }

    @Test
    fun closeGoesBackFromTheContacts() = journey { driver ->
        driver.tapSoon("Il negozio")
        driver.tapSoon("Contatti")
        driver.waitFor(700)
        driver.tapSoon("Chiudi")
        driver.waitFor(500)
        val screen = driver.screen()
        // Closing the contacts must go back a screen without finishing the activity: the phone
        // line is gone and the activity is not finishing.
        assertTrue(screen, !screen.contains("Telefono: +39021234567") && !driver.activity.isFinishing)
    }

    /**
     * Takes the next intent from the application shadow's queue, consuming it, and fails when
     * nothing was started.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: throw AssertionError("nothing started")

    /** Taps the view showing the text without the driver's settling, which would take the started intent for one of this app's screens. */
    private fun AppDriver.clickWithoutSettling(text: String) {
        // screenWith first waits until the text shows, so the search below starts on a screen that
        // has the text.
        screenWith(text)
        // A user's taps are more than the throttle's 600 ms apart.
        waitFor(700)
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // If no attached view has the text, its row is off screen. Each list position is scrolled
        // to in turn, with a short wait to lay it out, until a match is found.
        if (found.isEmpty()) {
            var list: View = activity.window.decorView.touchables.first()
            while (list !is RecyclerView) list = list.parent as View
            for (position in 0 until list.adapter!!.itemCount) {
                if (found.isNotEmpty()) break
                list.scrollToPosition(position)
                waitFor(100)
                activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            }
        }
        var view: View = found.firstOrNull() ?: throw AssertionError(screen())
        // The text usually sits on a child TextView, so the climb reaches the first clickable
        // ancestor, which holds the listener.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }
}
