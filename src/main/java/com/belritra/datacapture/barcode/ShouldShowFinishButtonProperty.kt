package com.belritra.datacapture.barcode

/**
 * Exposes the host's shouldShowFinishButton flag, reading and writing it directly without keeping
 * a copy.
 */
internal class ShouldShowFinishButtonProperty(private val receiver: DotOverlayHost) {
    var shouldShowFinishButton: Boolean
        get() = receiver.shouldShowFinishButton
        set(localShouldShow) {
            receiver.shouldShowFinishButton = localShouldShow
        }
}
