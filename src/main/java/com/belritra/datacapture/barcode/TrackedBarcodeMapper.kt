/*
 * Converts tracked barcodes into view-space data for overlays: a point info with the barcode's
 * centre and a clamped size factor, and a closed outline path. Frame coordinates go through the
 * capture view when one is given. With a null view, frame coordinates are used unchanged.
 */
package com.belritra.datacapture.barcode

import android.graphics.Path
import android.graphics.RectF
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.internal.sdk.common.geometry.center
import com.belritra.datacapture.core.ui.DataCaptureView
import kotlin.math.min

class TrackedBarcodeMapper(private val dataCaptureView: DataCaptureView?) : BarcodeMapper {
    /**
     * Reused on every call to hold the axis-aligned bounding box, so no new rectangle is allocated
     * per barcode.
     */
    private val viewRect = RectF()

    fun createBarcodeInfo(trackedBarcode: TrackedBarcode, flag: Boolean): PointInfo {
        val id = trackedBarcode.identifier
        // The centre is mapped as a single point, separately from the quadrilateral.
        val frameCenter = dataCaptureView?.mapFramePointToView(trackedBarcode.location.center)
            ?: trackedBarcode.location.center

        val viewQuad = dataCaptureView?.mapFrameQuadrilateralToView(trackedBarcode.location)
            ?: trackedBarcode.location

        // Taking min and max over all four corners gives a correct box even for rotated or skewed
        // quadrilaterals.
        viewRect.left = minOf(
            viewQuad.topLeft.x,
            viewQuad.topRight.x,
            viewQuad.bottomRight.x,
            viewQuad.bottomLeft.x
        )
        viewRect.top = minOf(
            viewQuad.topLeft.y,
            viewQuad.topRight.y,
            viewQuad.bottomRight.y,
            viewQuad.bottomLeft.y
        )
        viewRect.right = maxOf(
            viewQuad.topLeft.x,
            viewQuad.topRight.x,
            viewQuad.bottomRight.x,
            viewQuad.bottomLeft.x
        )
        viewRect.bottom = maxOf(
            viewQuad.topLeft.y,
            viewQuad.topRight.y,
            viewQuad.bottomRight.y,
            viewQuad.bottomLeft.y
        )

        val minimumAxisLength = min(viewRect.width(), viewRect.height())
        val maximumRadius = CornerRadiusDefaults.getCornerRadius()
        // Example: a 40 by 120 box gives 40; with a reference radius of 80 the ratio is 0.5. A
        // 20-pixel side gives 0.25, which is raised to 0.5. A 160-pixel side gives 2, which is
        // capped at 1. An empty box gives 0, which becomes 0.5.
        val radius = minimumAxisLength.toFloat() / maximumRadius

        // Scale relative to the reference size, kept within [0.5, 1]
        val minRadius = 0.5f
        return PointInfo(id, flag, frameCenter, radius.coerceIn(minRadius, 1f))
    }

    /**
     * Traces the corners from top-left to top-right, bottom-right and bottom-left in the same
     * mapped coordinates, then closes back to the start.
     */
    fun createBarcodePath(trackedBarcode: TrackedBarcode): Path {
        val viewQuad = dataCaptureView?.mapFrameQuadrilateralToView(trackedBarcode.location)
            ?: trackedBarcode.location

        return Path().apply {
            moveTo(viewQuad.topLeft.x, viewQuad.topLeft.y)
            lineTo(viewQuad.topRight.x, viewQuad.topRight.y)
            lineTo(viewQuad.bottomRight.x, viewQuad.bottomRight.y)
            lineTo(viewQuad.bottomLeft.x, viewQuad.bottomLeft.y)
            close()
        }
    }
}
