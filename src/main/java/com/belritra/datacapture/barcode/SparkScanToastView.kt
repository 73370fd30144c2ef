/*
 * Toast-like view with a rounded-rectangle background whose fill colour, text colour and text are
 * set for each message. showToast fades the view in from transparent when it is invisible, or
 * stops any running animation and shows it at full opacity when it is already shown. hideToast
 * fades it out and hands the end of the fade to a hide action.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class SparkScanToastView(context: Context): FrameLayout(context) {
    private val toastText: TextView

    init {
        View.inflate(context, R.layout.sc_spark_scan_toast_view, this)

        // All eight radii (an x and a y value for each of four corners) share one size, so every
        // corner is rounded equally; with no inset, the shape is a solid fill.
        val corners = FloatArray(8) { LayoutSizes.getCornerRadius().toFloat() }
        val outerR = RoundRectShape(corners, null, null)
        val rectShapeDrawable = ShapeDrawable(outerR)
        background = rectShapeDrawable
        visibility = INVISIBLE
        toastText = findViewById(R.id.toastText)
    }

    fun showToast(color: Int, textColor: Int, text: String) {
        toastText.text = text
        (background as ShapeDrawable).paint.color = color
        toastText.setTextColor(textColor)
        // Starting from alpha 0 lets the fade run visibly; the listener's show action sets VISIBLE
        // again.
        if (visibility == INVISIBLE) {
            alpha = 0f
            visibility = VISIBLE
            animate()
                .alpha(1f)
                .setListener(ToastAnimatorListener(ToastShowAction(this)))
        } else {
            // Already shown: stops any fade in progress, such as one started by hideToast, and
            // snaps to full opacity.
            animate().cancel()
            alpha = 1f
            visibility = VISIBLE
        }
    }

    /**
     * Fades to transparent; what happens to visibility at the end is left to the hide action.
     */
    fun hideToast() {
        animate()
            .alpha(0f)
            .setListener(
                ToastAnimatorListener(
                    ToastHideAction(
                        this
                    )
                )
            )
    }
}
