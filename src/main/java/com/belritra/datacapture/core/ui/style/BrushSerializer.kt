/*
 * Turns a Brush into a JSON string by copying its fill colour, stroke colour and stroke width into
 * a NativeBrush.
 */
package com.belritra.datacapture.core.ui.style

import com.belritra.datacapture.core.internal.module.serialization.NativeStructSerializer
import com.belritra.datacapture.core.internal.sdk.extensions.toNativeColor
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush

object BrushSerializer {

    @JvmStatic
    fun toJson(brush: Brush): String {
        // The native struct serializer does the JSON encoding; colours are converted to their
        // native form first.
        return NativeStructSerializer.brushToJson(
            NativeBrush(
                brush.fillColor.toNativeColor(),
                brush.strokeColor.toNativeColor(),
                brush.strokeWidth,
            )
        )
    }
}
