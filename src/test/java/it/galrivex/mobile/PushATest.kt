package it.galrivex.mobile

import android.app.NotificationManager
import com.orm.SugarRecord
import it.galrivex.mobile.commonassets.ComponentProvider
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import it.galrivex.mobile.shoppinglist.db.ShoppingList
import it.galrivex.mobile.shoppinglist.service.SLIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import run.AppDriver

/**
 * Push messages (generation A's messaging service, GalrivexFcmListenerService), as the host hands
 * them on with no screen shown: an app message becomes a notification, a marketing-cloud one goes
 * to its SDK, and a shopping list's event syncs the list in the background; while a screen is
 * shown (the foreground tracker says resumed), an app message opens an in-app dialog instead,
 * whose OK opens the message's destination (a second one meanwhile becomes a notification).
 */
@RunWith(RobolectricTestRunner::class)
class PushATest {

    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun notificationTitles() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getCharSequence("android.title").toString() }

    @Test
    fun anAppMessageBecomesANotification() {
        driver.push("""{"alert": "Buoni sconto", "title": "Nuove offerte", "notificationId": "7"}""")
        assertTrue(notificationTitles().toString(), notificationTitles().contains("Nuove offerte"))
    }

    @Test
    fun aMarketingCloudMessageGoesToItsSdk() {
        driver.push("""{"alert": "Saldi", "title": "Marketing", "_sid": "SFMC", "_m": "m1"}""")
        assertTrue(notificationTitles().toString(), notificationTitles().contains("Marketing"))
    }

    @Test
    fun aShoppingListEventSyncsTheListInTheBackground() {
        ComponentProvider.ServiceLocator.from(RuntimeEnvironment.getApplication()).get(SharedPreferences::class.java)
            .edit().putString("shoppingListEndpoint", driver.backend.baseUrl() + "shoppinglist/").commit()
        driver.push("""{"action": "shoppinglist.fullSynch", "timestamp": "0"}""")
        // The sync service that the push started, run to its end.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        val service = Robolectric.buildService(SLIntentService::class.java, started).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 20000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) driver.settle(50)
        assertEquals(listOf("Spesa del sabato"), SugarRecord.listAll(ShoppingList::class.java).map { it.title })
    }

    @Test
    fun aMessageWhileAScreenIsShownOpensAnInAppDialogWhoseOkOpensItsDestination() {
        driver.intent("it.galrivex.mobile.profile.activity.ContactUsActivity", listOf("SIREN_LINK_KEY=genA/contactUs"))
        driver.screenWith("800 123 456")
        driver.push("""{"alert": "Buoni sconto", "title": "Nuove offerte", "notificationId": "8",
            "destination": "${driver.backend.baseUrl()}services/popup/genericError"}""")
        fun dialogTexts(): List<String> {
            val texts = ArrayList<String>()
            fun visit(view: View) {
                if (view is TextView && view.isShown) texts.add(view.text.toString())
                if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
            }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { visit(it.window!!.decorView) }
            return texts
        }
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Nuove offerte", "Buoni sconto")))
        assertTrue(notificationTitles().toString(), notificationTitles().isEmpty())
        // A second message while that dialog is up goes to the notification bar.
        driver.push("""{"alert": "Punti doppi", "title": "Raccolta punti", "notificationId": "9"}""")
        assertEquals(listOf("Raccolta punti"), notificationTitles())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle()
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.endsWith("operazione non riuscita.") })
    }
}
