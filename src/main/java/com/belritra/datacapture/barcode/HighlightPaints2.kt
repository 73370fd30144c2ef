/*
 * Shared highlight paints: a red fill and a green 2 dp stroke, both at 30 percent alpha.
 */
package com.belritra.datacapture.barcode

import android.graphics.Paint
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal abstract class HighlightPaints2 {

    companion object {
        val strokePaint: Paint
        val fillPaint: Paint

        init {
            fillPaint = Paint().apply {
                isAntiAlias = true
                // Alpha 0.3 becomes (0.3 * 255).toInt() = 76. Shifted into the top byte and ORed
                // with 0xFF0000, this gives translucent red.
                color = ((0.3f.coerceIn(0f, 1f) * 255).toInt().coerceIn(0, 255) shl 24) or 0xFF0000
                style = Paint.Style.FILL_AND_STROKE
            }

            strokePaint = Paint().apply {
                isAntiAlias = true
                // Uses the same alpha of 76 as the fill, over 0xFF00 for green.
                color = ((0.3f.coerceIn(0f, 1f) * 255).toInt().coerceIn(0, 255) shl 24) or 0xFF00
                style = Paint.Style.STROKE
                strokeWidth = 2f.pxFromDp()
            }
        }
    }
}
