/*
 * Internal toJson extensions for the three layout enums, each forwarding to the native enum
 * serializer. The public serializer objects in this package call these extensions, and the
 * matching deserializers go to the native side for the reverse direction.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumSerializer
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.id.ui.TextHintPosition

internal fun IdLayoutStyle.toJson(): String {
    return NativeIdEnumSerializer.idLayoutStyleToString(this)
}

internal fun IdLayoutLineStyle.toJson(): String {
    return NativeIdEnumSerializer.idLayoutLineStyleToString(this)
}

internal fun TextHintPosition.toJson(): String {
    return NativeIdEnumSerializer.textHintPositionToString(this)
}
