package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.data.FrameData

// Reports the frame's long-side to short-side ratio, then drops the owner's stored listener.
internal class FrameAspectRatioListener(
    private val callback: (Float) -> Unit,
    private val owner: CameraManagerImpl
) : (FrameData) -> Unit {
    override fun invoke(frame: FrameData) {
        val imageBuffer = frame.imageBuffer
        val width = imageBuffer.width.toFloat()
        val height = imageBuffer.height.toFloat()
        // The ratio does not depend on orientation: 1920x1080 and 1080x1920 both give about 1.78,
        // so it never falls below 1.
        val aspectRatio = maxOf(height, width) / minOf(height, width)
        callback.invoke(aspectRatio)
        owner.clearFrameListener()
    }
}
