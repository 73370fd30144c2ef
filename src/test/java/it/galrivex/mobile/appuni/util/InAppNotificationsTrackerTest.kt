/*
 * Checks how GalrivexInAppNotificationsTracker decides, from a link's href and type string and the
 * records it keeps in a SharedPreferences file, whether an in-app notification link counts as
 * tracked. Each test builds a tracker over the preferences file named "tracker" and feeds it links
 * from link(). The order is always check, record, check again. The last test builds a second
 * tracker over the same preferences, so only what the first one wrote there can make its links
 * tracked.
 */
package it.galrivex.mobile.appuni.util

import android.content.Context
import it.galrivex.mobile.commonassets.model.ISirenLink
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InAppNotificationsTrackerTest {

    /**
     * Only href and type vary between links: rel is fixed to "notification", class types are empty
     * and the other getters answer null, so the tracker's decision can rest only on those two
     * values.
     */
    private fun link(href: String, type: String): ISirenLink = object : ISirenLink() {
        override fun getClassType() = emptyList<String>()
        override fun getRel() = listOf("notification")
        override fun getHref() = href
        override fun getTitle() = null
        override fun getType() = type
        override fun getNextStateClass() = null
        override fun getStrategy() = null
    }

    /** A notification is tracked (not shown again) once it was shown as often as its type allows. */
    @Test
    fun displayPolicies() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE)
        val tracker = GalrivexInAppNotificationsTracker(preferences)

        val once = link("/popup/once", "1")
        // A link never recorded starts untracked, whatever its type.
        assertFalse(tracker.isTracked(once))
        tracker.recordDisplay(once)
        assertTrue(tracker.isTracked(once))

        val thrice = link("/popup/thrice", "3")
        // Two displays of a type "3" link stay below its limit and leave it untracked; the third,
        // two lines down, reaches the limit.
        repeat(2) { tracker.recordDisplay(thrice) }
        assertFalse(tracker.isTracked(thrice))
        tracker.recordDisplay(thrice)
        assertTrue(tracker.isTracked(thrice))

        val always = link("/popup/always", "-1")
        // With type "-1" a recorded display still leaves the link untracked, so such a link would
        // be shown every time.
        tracker.recordDisplay(always)
        assertFalse(tracker.isTracked(always))
    }

    /** A link without a type counts as shown once its display was recorded. */
    @Test
    fun untypedLinkIsRecorded() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE)
        val tracker = GalrivexInAppNotificationsTracker(preferences)

        val plain = link("/popup/plain", "")
        assertFalse(tracker.isTracked(plain))
        tracker.recordDisplay(plain)
        assertTrue(tracker.isTracked(plain))
    }

    /** After a restart, every once-per-login link shown before it stays tracked, not only the first one asked. */
    @Test
    fun loginLinksStayTrackedAfterARestart() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("tracker", Context.MODE_PRIVATE)
        val first = link("/popup/login/first", "1001")
        val second = link("/popup/login/second", "1001")
        // This first tracker records both links and is then dropped; nothing but the preferences
        // object carries the records on.
        GalrivexInAppNotificationsTracker(preferences).apply {
            recordDisplay(first)
            recordDisplay(second)
        }

        val restarted = GalrivexInAppNotificationsTracker(preferences)
        // Both links must be tracked, which a store that kept only the last or the first recorded
        // link would fail.
        assertTrue(restarted.isTracked(first))
        assertTrue(restarted.isTracked(second))
    }
}
