/*
 * Checks that `getStringOrNull` returns a present key's string and returns null for an absent key,
 * where `JSONObject.getString` would throw.
 */
package json

import json.JsonUtils2.getStringOrNull
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonUtils2Test {
    @Test
    fun missingKeyGivesNullInsteadOfThrowing() {
        val o = JSONObject("{\"a\":\"b\"}")
        assertEquals("b", o.getStringOrNull("a"))
        assertNull(o.getStringOrNull("x"))
    }
}
