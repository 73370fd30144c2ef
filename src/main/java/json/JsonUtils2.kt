/*
 * Adds a JSONObject extension that returns null when getString throws.
 */
package json

import org.json.JSONException
import org.json.JSONObject

object JsonUtils2 {

    fun JSONObject.getStringOrNull(name: String): String? {
        return try {
            getString(name)
        } catch (e: JSONException) {
            null
        }
    }
}
