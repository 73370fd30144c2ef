/*
 * Provides a transparent RelativeLayout that sends its touches to a SparkTouchListener and exposes
 * that listener's scan-center calculations. During init, the listener receives a callback wrapping
 * this view and is then registered as the view's touch listener, so touch handling can reach the
 * container. The layout is built from the context of the container it is given.
 */
package com.belritra.datacapture.barcode

import android.graphics.Color
import android.graphics.PointF
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager

internal class SparkScanContainerView(
    container: RelativeLayout,
    stateManager: SparkScanStateManager,
    private val touchListener: SparkTouchListener
) :
    RelativeLayout(container.context) {

    /**
     * Builds the default listener from the container's context, the state manager and the
     * container itself.
     */
    constructor(container: RelativeLayout, stateManager: SparkScanStateManager) :
        this(container, stateManager, SparkTouchListener(container.context, stateManager, container))

    /**
     * Starts as null; nothing in this class assigns it.
     */
    var overlay: ScanPresenter? = null

    init {
        // Set transparent color.
        setBackgroundColor(Color.TRANSPARENT)
        touchListener.setCallback(OverlayTouchCallback(this))
        setOnTouchListener(touchListener)
    }

    /**
     * Returns whatever scan center the listener computes for this position and overlay size.
     */
    fun updateScanCenterXY(x: Int, y: Int, overlayHeight: Int, overlayWidth: Int): PointF =
        touchListener.updateScanCenterXY(x, y, overlayHeight, overlayWidth)

    /**
     * Same delegation, but with the size taken from a CurrentAndNextSize value.
     */
    fun updatorScanCenterWithCurrentAndNextSize(
        x: Int,
        y: Int,
        currentAndNextSize: CurrentAndNextSize
    ): PointF =
        touchListener.updatorScanCenterWithCurrentAndNextSize(x, y, currentAndNextSize)
}
