/*
 * Shows a floating popup of action buttons next to a barcode, according to its not-in-list status.
 * Buttons come from a key-to-action map, built at construction or when applySettings supplies new
 * settings and colours, and every rebuild drops the cached size. showForBarcode toggles the first
 * two buttons by status, measures both orientations only when no cached size exists, asks the
 * positioner for position and orientation, and then shows the popup. The popup must be a
 * CountPopupContainer and the positioner an IndicatorPopupPresenter, because both are cast to
 * those classes on every use.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus
import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountNotInListActionSettings

class NotInListPopupController internal constructor(
    context: Context,
    container: FrameLayout,
    private val listener: NotInListCallbacks,
    private val popup: PopupContainer,
    buttonSettings: Map<ButtonKey, () -> Any?>,
    private val popupPositioner: PopupPositionerContract
) {
    /**
     * Uses default action settings, the default colour scheme, a new popup container and a new
     * positioner; the same listener goes to the button factory and to this controller.
     */
    constructor(
        context: Context,
        layout: FrameLayout,
        listener: NotInListCallbacks
    ) : this(
        context,
        layout,
        listener,
        CountPopupContainer(context),
        NotInListActionFactory.buildNotInListButtons(
            BarcodeCountNotInListActionSettings(),
            NativeBarcodeCountBasicOverlayColorScheme.DEFAULT,
            listener
        ),
        IndicatorPopupPresenter()
    )

    /**
     * Horizontal and vertical sizes from the last measurement; null means both must be measured
     * again on the next show.
     */
    private var cachedSize: PopupSize? = null

    /**
     * Buttons are added before the popup is attached to the container.
     */
    init {
        rebuildButtons(buttonSettings)
        (popup as CountPopupContainer).attachTo(container)
    }

    fun setPositionerSize(size: Size) {
        (popupPositioner as IndicatorPopupPresenter).setSize(size)
    }

    fun applySettings(
        settings: BarcodeCountNotInListActionSettings,
        colorScheme: NativeBarcodeCountBasicOverlayColorScheme
    ) {
        rebuildButtons(NotInListActionFactory.buildNotInListButtons(settings, colorScheme, listener))
    }

    /**
     * Clears every existing button before adding the new ones in the map's iteration order.
     */
    private fun rebuildButtons(buttons: Map<ButtonKey, () -> Any?>) {
        (popup as CountPopupContainer).removeAllPopups()
        buttons.forEach { (key, action) -> (popup as CountPopupContainer).addPopup(key, action) }
        // The button set has changed, so any earlier measurement no longer matches.
        cachedSize = null
    }

    fun hide() {
        (popup as CountPopupContainer).visibility = View.INVISIBLE
    }

    /**
     * Button 0 is shown unless the status is REJECTED, and button 1 unless it is ACCEPTED; any
     * other status shows both.
     */
    fun showForBarcode(barcodeState: NativeBarcodeCountNotInListStatus, barcodeInfo: PointInfo) {
        val show1 = (popup as CountPopupContainer)
            .setPopupVisible(0, barcodeState != NativeBarcodeCountNotInListStatus.REJECTED)
        val show2 = (popup as CountPopupContainer)
            .setPopupVisible(1, barcodeState != NativeBarcodeCountNotInListStatus.ACCEPTED)

        // When either call returns true, the cached size is discarded and both orientations are
        // measured again below.
        if (show1 || show2) cachedSize = null

        val containerData = DimensionProvider(barcodeInfo)
        // Example: after applySettings the cache is null, so both sizes are measured and stored; a
        // later call where both visibility calls return false reuses them.
        val buttons = cachedSize ?: run {
            val horizontal = (popup as CountPopupContainer).measureSize(Orientation2.HORIZONTAL)
            val vertical = (popup as CountPopupContainer).measureSize(Orientation2.VERTICAL)
            PopupSize(horizontal, vertical).also { cachedSize = it }
        }
        val placement = (popupPositioner as IndicatorPopupPresenter)
            .layoutPopup(containerData, buttons)

        val popupLayout = popup as CountPopupContainer
        // Converts the layout's current orientation to Orientation2 so it can be compared with the
        // placement; the layout is only written when the two differ.
        val currentOrientation = if (popupLayout.orientation == LinearLayout.VERTICAL) {
            Orientation2.VERTICAL
        } else {
            Orientation2.HORIZONTAL
        }
        val newOrientation = placement.getOrientation()
        if (currentOrientation != newOrientation) {
            popupLayout.orientation = when (newOrientation) {
                Orientation2.HORIZONTAL -> LinearLayout.HORIZONTAL
                Orientation2.VERTICAL -> LinearLayout.VERTICAL
            }
        }

        (popup as CountPopupContainer).setPosition(placement.getX(), placement.getY())

        // The listener hears onPopupRequested only when the placement asks for it, and before the
        // popup is made visible.
        if (placement.shouldNotify()) {
            listener.onPopupRequested()
        }

        (popup as CountPopupContainer).visibility = View.VISIBLE
    }
}
