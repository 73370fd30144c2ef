/*
 * Dims the decoded image with a translucent black layer everywhere except inside each quad's box,
 * spanned from its top-left to its bottom-right corner, then outlines each box in red and
 * re-encodes the result as JPEG. If decoding or copying fails, it returns an empty array, not
 * null.
 */
package com.belritra.datacapture.id.internal.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.extensions.toJpeg

class AamvaVizBarcodeComparisonImageHighlighter : NativeIdCaptureImageHighlighter() {
    override fun highlight(imageData: ByteArray, quads: ArrayList<Quadrilateral>): ByteArray? {
        val originalImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.size) ?: return ByteArray(0)
        // The decoded bitmap is immutable by default, and Canvas needs a mutable one, so the
        // drawing goes onto an ARGB_8888 copy.
        val mutableImage = originalImage.copy(Bitmap.Config.ARGB_8888, true) ?: return ByteArray(0)
        val canvas = Canvas(mutableImage)
        val path = Path()
        val paint = Paint().apply {
            // Alpha 76 of 255 gives about 30% black over the area outside the boxes.
            color = Color.argb(76, 0, 0, 0)
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            isFilterBitmap = true
        }
        path.addRect(0f, 0f, originalImage.width.toFloat(), originalImage.height.toFloat(), Path.Direction.CW)
        for (area in quads) {
            path.addRect(
                area.topLeft.x,
                area.topLeft.y,
                area.bottomRight.x,
                area.bottomRight.y,
                Path.Direction.CCW
            )
        }
        // With EVEN_ODD, the full-image rect alone is filled, and each box inside it is covered
        // twice and so left clear. Where two boxes overlap, that area is covered three times and
        // is dimmed again.
        path.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(path, paint)
        paint.style = Paint.Style.STROKE
        paint.color = Color.argb(255, 255, 0, 0)
        paint.strokeWidth = 3f
        // The outlines are drawn after the overlay, so the red strokes are not darkened by it.
        for (area in quads) {
            canvas.drawRect(
                area.topLeft.x,
                area.topLeft.y,
                area.bottomRight.x,
                area.bottomRight.y,
                paint
            )
        }
        return mutableImage.toJpeg()
    }
}
