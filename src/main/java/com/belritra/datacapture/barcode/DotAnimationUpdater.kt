/*
 * On each find event, finds the dot info for this updater's item and starts only the animated dot
 * view tagged with it, stopping all other animated dots in the container.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem

private class DotAnimationUpdater(
    private val owner: DotOverlayHost,
    private val item: BarcodeFindItem
) : (FindEvent) -> Unit {
    override fun invoke(event: FindEvent) {
        val dot = owner.dotsContainer().dotInfos().find {
            it.item() == item
        }

        // When no dot matches, no view is started or stopped.
        if (dot != null) {
            owner.dotsContainer().apply {
                for (index in 0 until childCount) {
                    val childView = getChildAt(index)

                    if (childView is AnimatedDotView) {
                        if (childView.tag == dot) {
                            childView.start()
                        } else {
                            childView.stop()
                        }
                    }
                }
            }
        }
    }
}
