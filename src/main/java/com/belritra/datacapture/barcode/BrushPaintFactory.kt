/*
 * Turns a pick brush into a fill paint and a stroke paint and bundles them with the given shadows.
 */
package com.belritra.datacapture.barcode

import android.graphics.Paint
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickBrush
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object BrushPaintFactory {

    fun createBrushPaints(
        brush: BarcodePickBrush,
        shadows: List<BarcodePickBrush>
    ): DrawTarget? {
        // If the brush cannot convert, no paints are built and the caller gets null.
        val barcodeBrush = brush.asBrush() ?: return null

        val brushPaint = Paint().apply {
            isAntiAlias = true
            color = barcodeBrush.fillColor
            style = Paint.Style.FILL
        }

        val brushStrokePaint = Paint().apply {
            isAntiAlias = true
            color = barcodeBrush.strokeColor
            style = Paint.Style.STROKE
            // The stroke width is held in dp and converted to pixels here. The fill paint has no
            // width.
            strokeWidth = pxFromDp(barcodeBrush.strokeWidth)
        }

        return DrawTarget(brushPaint, brushStrokePaint, shadows)
    }
}
