/*
 * A view group with one child view that carries the group's elevation. The group lets its children
 * draw only outside a rounded rectangle that covers its bounds. onMeasure rebuilds the clip path
 * and the shared outline from the measured size and the corner radius, so setCornerRadius requests
 * a layout for a new radius to take effect.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import android.view.View
import android.view.ViewGroup

internal class RoundedClipViewGroup(context: Context) : ViewGroup(context) {

    internal val outline = Outline()
    private val clipPath = Path()

    private var cornerRadius = 0F
    private val contentView: View = View(context)

    init {
        addView(contentView)
        contentView.outlineProvider = PopupOutlineProvider(this)

        outline.alpha = 1.0f

        clipChildren = false
        clipToPadding = false
        contentView.clipToOutline = false
    }

    override fun dispatchDraw(canvas: Canvas) {
        // On a software canvas nothing is drawn, not even the children.
        if (!canvas.isHardwareAccelerated) return

        canvas.save()
        val clipPath = clipPath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(clipPath)
        } else {
            // Below API 26, the deprecated DIFFERENCE op gives the same clip-out as clipOutPath.
            @Suppress("DEPRECATION")
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        }
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun getElevation(): Float = contentView.elevation

    override fun setElevation(elevation: Float) {
        contentView.elevation = elevation
        contentView.clearAnimation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The child fills the group's bounds. For example, left 10 and right 110 give the child a
        // width of 100.
        contentView.layout(0, 0, right - left, bottom - top)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        contentView.measure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight
        val radius = cornerRadius
        with(clipPath) {
            // rewind clears the previous rectangle so that repeated measures do not stack shapes.
            rewind()
            addRoundRect(
                0F, 0F, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW
            )
        }
        outline.setRoundRect(0, 0, width, height, radius)
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius

        requestLayout()
    }
}
