/*
 * Parses a JSON string into an IdLayoutStyle by handing it to the native enum deserializer, so no
 * parsing happens in Kotlin.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumDeserializer
import com.belritra.datacapture.id.ui.IdLayoutStyle

object IdLayoutStyleDeserializer {

    @JvmStatic
    fun fromJson(json: String): IdLayoutStyle {
        return NativeIdEnumDeserializer.idLayoutStyleFromJsonString(json)
    }
}
