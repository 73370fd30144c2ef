package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.ui.ListProgressBar

/**
 * Bound reference to the [ListProgressBar] of a [DotOverlayHost].
 */
internal class ProgressBarViewProperty(private val receiver: DotOverlayHost) {
    /**
     * Reads the host's progress bar on each call, so it follows any replacement.
     */
    fun get(): ListProgressBar = receiver.progressBarView
}
