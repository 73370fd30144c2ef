/*
 * Checks three token holders, each built on a fresh HashMap-backed SecurePreferences so no state
 * carries between tests. The waiting-room token is read from a URL query and then gains a
 * validity, and a negative validity clears both token and validity. The two-factor token is read
 * only from its own URL parameter. The DeviceUtils sign-in check is run against an encrypted byte
 * store that is empty, then holds a guest user token, then a real one.
 */
package auth.token

import app.res.SecurePreferences
import device.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenManagersTest {

    /**
     * Keeps every value in one HashMap whatever its type, so each typed getter casts the stored
     * value. A missing key or a stored null returns defValue. A key written with another type's
     * setter makes the getter throw ClassCastException.
     */
    private class MapPreferences : SecurePreferences {
        val map = HashMap<String, Any?>()
        override fun getString(key: String, defValue: String?) = map[key] as String? ?: defValue
        override fun getBoolean(key: String, defValue: Boolean) = map[key] as Boolean? ?: defValue
        override fun getLong(key: String, defValue: Long) = map[key] as Long? ?: defValue
        override fun putString(key: String, value: String?) { map[key] = value }
        override fun putBoolean(key: String, value: Boolean) { map[key] = value }
        override fun putLong(key: String, value: Long) { map[key] = value }
        /**
         * Same effect as putBoolean. Both land in the shared map.
         */
        override fun put(key: String, value: Boolean) { map[key] = value }
        override fun remove(key: String) { map.remove(key) }
    }

    @Test
    fun waitingRoomTokenIsSentUntilItsValidityRunsOut() {
        val queue = QueueItTokenManager(MapPreferences())
        queue.captureTokenFromUrl("https://shop.example/home?queueittoken=q1")
        assertEquals("q1", queue.getToken())
        // A captured token alone carries no validity until setValidity is called.
        assertFalse(queue.hasValidity())

        queue.setValidity("30")
        assertEquals("30", queue.getValidityString())
        assertTrue(queue.hasToken())

        // A negative validity must drop the token as well as the validity, so both read back as
        // null.
        queue.setValidity("-5")
        assertNull(queue.getToken())
        assertNull(queue.getValidityString())
    }

    @Test
    fun twoFactorTokenComesFromItsUrlParameter() {
        val twoFa = Token2FaManager(MapPreferences())
        // A URL without the token2FA parameter leaves nothing stored.
        twoFa.captureTokenFromUrl("https://shop.example/login?other=1")
        assertFalse(twoFa.hasToken())
        twoFa.captureTokenFromUrl("https://shop.example/login?token2FA=abc")
        assertEquals("abc", twoFa.getToken())
    }

    @Test
    fun onlyAStoredNonGuestUserTokenCountsAsSignedIn() {
        val store = EncryptedByteStore(MapPreferences())
        // With no X-User-Token stored, the check reports a guest.
        assertFalse(DeviceUtils.isNotGuestToken(store))
        store.store("X-User-Token", "Guest-42".toByteArray())
        // A stored token reading Guest-42 still counts as a guest, not as a signed-in user.
        assertFalse(DeviceUtils.isNotGuestToken(store))
        store.store("X-User-Token", "u-7f3a".toByteArray())
        assertTrue(DeviceUtils.isNotGuestToken(store))
    }
}
