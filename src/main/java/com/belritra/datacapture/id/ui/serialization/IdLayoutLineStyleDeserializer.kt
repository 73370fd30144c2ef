/*
 * Turns a JSON string into an IdLayoutLineStyle by passing it to the native enum deserializer,
 * which does all the parsing.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumDeserializer
import com.belritra.datacapture.id.ui.IdLayoutLineStyle

object IdLayoutLineStyleDeserializer {

    @JvmStatic
    fun fromJson(json: String): IdLayoutLineStyle {
        return NativeIdEnumDeserializer.idLayoutLineStyleFromJsonString(json)
    }
}
