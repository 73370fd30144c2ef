/*
 * Stacks a basic overlay and a status view in one frame and fades each of them in or out. Every
 * fade runs for 500 ms when animated and is set at once otherwise. updateOverlay records the
 * latest scan status and hands drawing to an OverlayRenderer. isDotVisible asks the same renderer,
 * passing along the caller's brush provider. fadeInView and fadeOutView change the alpha of the
 * whole frame. showOverlay and hideOverlay change only the children.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayStyle
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus
import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountStatus
import com.belritra.datacapture.core.ui.style.Brush

internal class BarcodeCountOverlayView(context: Context) : FrameLayout(context) {

    private val renderer = OverlayRenderer()
    private val basicOverlay = OverlayRenderer.createBasicOverlay(context)
    private val statusView = OverlayRenderer.createStatusView(context)

    /**
     * Stays null until the first updateOverlay call.
     */
    private var scanStatus: BarcodeScanStatus? = null

    init {
        // The status view starts fully transparent, so it stays hidden until show or animateStatus
        // reveals it.
        statusView.alpha = 0f

        addView(basicOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // It is added after the basic overlay, so it draws on top of it.
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    internal fun getScanStatus(): BarcodeScanStatus? {
        return scanStatus
    }

    fun fadeInView(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            animate().setDuration(500).alpha(1f).start()
        } else {
            alpha = 1f
        }
    }

    /**
     * Only the basic overlay's alpha is set here. The status view handles its own visibility
     * through show and hide.
     */
    fun showOverlay(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            basicOverlay.animate().setDuration(500).alpha(1f).start()
        } else {
            basicOverlay.alpha = 1f
        }

        statusView.show(shouldAnimate)
    }

    fun hideOverlay(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            basicOverlay.animate().setDuration(500).alpha(0f).start()
        } else {
            basicOverlay.alpha = 0f
        }

        statusView.hide(shouldAnimate)
    }

    fun updateOverlay(
        style: NativeBarcodeCountBasicOverlayStyle,
        scanStatus: BarcodeScanStatus,
        listStatus: ListStatus,
        notInListStatus: NativeBarcodeCountNotInListStatus,
        colorScheme: NativeBarcodeCountBasicOverlayColorScheme,
        barcode: TrackedBarcode,
        dotBrushProvider: (TrackedBarcode, BarcodeScanStatus, ListStatus, NativeBarcodeCountNotInListStatus) -> Brush?
    ) {
        // The status is stored before rendering, so getScanStatus reflects this call even while
        // the renderer works.
        this.scanStatus = scanStatus

        renderer.applyOverlay(
            basicOverlay,
            style,
            scanStatus,
            listStatus,
            notInListStatus,
            colorScheme,
            barcode,
            dotBrushProvider
        )
    }

    internal fun updateStatus(status: BarcodeCountStatus) {
        statusView.setStatus(status)
    }

    fun fadeOutView(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            animate().setDuration(500).alpha(0f).start()
        } else {
            alpha = 0f
        }
    }

    fun isDotVisible(
        barcode: TrackedBarcode,
        style: NativeBarcodeCountBasicOverlayStyle,
        notInListStatus: NativeBarcodeCountNotInListStatus,
        listStatus: ListStatus,
        scanStatus: BarcodeScanStatus,
        dotBrushProvider: (TrackedBarcode, BarcodeScanStatus, ListStatus, NativeBarcodeCountNotInListStatus) -> Brush?
    ): Boolean {
        return renderer.isDotVisible(
            barcode,
            style,
            notInListStatus,
            listStatus,
            scanStatus,
            dotBrushProvider
        )
    }

    companion object {
        @JvmStatic
        fun showStatusOverlay(view: BarcodeCountOverlayView) {
            view.statusView.animateStatus(true)
        }
    }
}
