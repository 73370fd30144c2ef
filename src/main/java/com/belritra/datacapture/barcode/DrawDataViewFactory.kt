/*
 * Builds a ProgressOverlayImpl from a container, its starting draw data and a layout refresh
 * callback, and returns it as a ProgressOverlay.
 */
package com.belritra.datacapture.barcode

import android.widget.FrameLayout

object DrawDataViewFactory {
    fun create(
        container: FrameLayout,
        initialDrawData: OverlayDrawData,
        layoutRefresher: (Int, Int) -> Unit
    ): ProgressOverlay = ProgressOverlayImpl(container, initialDrawData, layoutRefresher)
}
