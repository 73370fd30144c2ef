/*
 * Checks that a push message with an alert becomes a system notification, and that tapping it
 * passes through NotificationActivity to the message's destination. The message is built from a
 * map and shown by GalrivexNotificationBuilder. The notification is then read back from
 * Robolectric's shadow of the NotificationManager, and its content intent is replayed into a
 * freshly built NotificationActivity, whose next started activity and finishing state are
 * asserted.
 */
package it.galrivex.mobile.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import it.galrivex.mobile.GalrivexNotificationBuilder
import it.galrivex.mobile.activity.NotificationActivity
import it.galrivex.mobile.appuni.util.MasterpassCredentials
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /** A push message with an alert, received in background, is a notification whose tap opens the app at its destination. */
    @Test
    fun alertMessageIsShownAsANotificationThatOpensItsDestination() {
        val app = RuntimeEnvironment.getApplication()
        val message = MasterpassCredentials.fromMap(mapOf("alert" to "Nuove offerte", "title" to "Volantino",
            "notificationId" to "n1", "destination" to "galrivex://flyers"))
        GalrivexNotificationBuilder(app).showNotification(message)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Looked up by the hash code of the "n1" notificationId, so the test relies on the builder
        // posting under that id; any other id gives null here, and the next line fails.
        val notification = shadowOf(manager).getNotification("n1".hashCode())
        assertEquals("Volantino", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Nuove offerte", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // savedIntent is the Intent held by the PendingIntent, so the activity below starts
        // exactly as a tap on the notification would start it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val opened = Robolectric.buildActivity(NotificationActivity::class.java, tap).create().get()
        val launch = shadowOf(opened).nextStartedActivity
        assertEquals("galrivex://flyers", launch.dataString)
        // After forwarding to the destination, the activity is expected to finish itself.
        assertEquals(true, opened.isFinishing)
    }
}
