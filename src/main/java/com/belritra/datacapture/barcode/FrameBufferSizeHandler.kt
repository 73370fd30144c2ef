/*
 * Forwards each frame's image buffer width and height, in that order, to the host's
 * resolution-change callback.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.data.FrameData

internal class FrameBufferSizeHandler(
    private val host: CameraZoomManager
) : (FrameData) -> Unit {
    override fun invoke(data: FrameData) {
        val buffer = data.imageBuffer
        CameraZoomManager.getOnResolutionChange(host).invoke(buffer.width, buffer.height)
    }
}
