/*
 * Supplies the default camera configured with the host's camera settings. Before asking for that
 * camera, it switches any existing default camera that is not off to OFF and flushes its pending
 * tasks. It then attaches a frame listener that reports buffer sizes back to the same host.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState

internal class CameraSourceProvider(
    private val host: CameraZoomManager
) : () -> Camera? {
    override fun invoke(): Camera? {
        Camera.getDefaultCamera()?.let { existingCamera ->
            if (existingCamera.currentState != FrameSourceState.OFF) {
                existingCamera.switchToDesiredState(FrameSourceState.OFF)
                existingCamera._impl().flushPendingTasks()
            }
        }

        // Null when no default camera is available; in that case no frame listener is attached and
        // null is returned.
        val camera = Camera.getDefaultCamera(host.getCameraSettings())
        camera?.let { cam ->
            CameraListenerUtils.attachFrameListener(cam, FrameBufferSizeHandler(host))
        }
        return camera
    }
}
