/*
 * Builds the highlight for one tracked object. It converts the configured highlight brush, maps
 * the object's quadrilateral into drawing coordinates with the supplied mapper, and pads that
 * shape. It then pairs the resulting paints with the padded shape.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.batch.capture.TrackedObject
import com.belritra.datacapture.core.common.geometry.Quadrilateral

internal class TrackedHighlightFactory(
    private val quadrilateralMapper: (Quadrilateral) -> Quadrilateral,
    private val drawSettings: BarcodeFilterHighlightConfig
) : HighlightFactory<TrackedObject> {

    override fun createHighlight(item: TrackedObject): DrawDataHolder {
        // If highlightSettings is null, a null brush is passed to the converter.
        val barcodePickBrush = PickBrushConverter.toPickBrush(drawSettings.highlightSettings?.brush)

        val trackedBarcodePadding = drawSettings.padding
        val originDrawQuadrilateral = quadrilateralMapper(item.quadrilateral)

        val paddedDrawQuadrilateral =
            QuadrilateralUtils.applyPadding(originDrawQuadrilateral, trackedBarcodePadding)

        // No shadows are added. This value is null when the brush cannot convert, and the holder
        // then carries no paints.
        val brush = BrushPaintFactory.createBrushPaints(barcodePickBrush, emptyList())
        val drawUnits = DrawData(paddedDrawQuadrilateral)

        return DrawDataHolder(brush, drawUnits)
    }
}
