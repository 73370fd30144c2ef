/*
 * Converts a brush through BrushConverter and falls back to EmptyPickBrush.EMPTY when the brush is
 * null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickBrush
import com.belritra.datacapture.core.ui.style.Brush

fun Brush?.toPickBrush(): BarcodePickBrush {
    return this?.let { BrushConverter.convert(it) } ?: EmptyPickBrush.EMPTY
}
