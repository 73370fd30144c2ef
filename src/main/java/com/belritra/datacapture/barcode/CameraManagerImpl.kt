/*
 * Wraps one camera, fetched once from a position and settings, and gives it to a capture context
 * after turning any earlier frame source off. A frame listener reports a frame's long-to-short
 * side ratio through a callback and then clears the stored reference itself. If no camera is
 * returned, the torch and listener calls do nothing.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.CameraManager
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceListener
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.TorchState

/**
 * Camera manager that owns a single camera and attaches it to a capture context.
 */
internal class CameraManagerImpl(cameraPosition: CameraPosition, cameraSettings: CameraSettings) :
    CameraManager {


    /**
     * May be null; every use except setFrameSource goes through a safe call.
     */
    private val camera = Camera.getCamera(cameraPosition, cameraSettings)
    /**
     * The last listener registered here, or null when none was added or it has already reported.
     */
    private var frameListener: FrameSourceListener? = null

    override fun addFrameListener(callback: (Float) -> Unit) {
        // Removes any earlier listener before adding the new one, so two ratio callbacks are not
        // left registered by repeated calls.
        frameListener?.let { camera?.removeListener(it) }
        frameListener = camera?.addFrameOutputListener(
            FrameAspectRatioListener(
                callback,
                this
            )
        )
    }

    /**
     * successHandler is passed to the camera's torch switch; with no camera it is never called.
     */
    override fun turnTorchOff(successHandler: () -> Unit) {
        camera?._switchToDesiredTorchState(TorchState.OFF, successHandler)
    }

    override fun attachToContext(dataCaptureContext: DataCaptureContext) {
        dataCaptureContext.frameSource?.apply {
            // The switch is requested only when the desired state is not already OFF.
            if (desiredState != FrameSourceState.OFF) {
                switchToDesiredState(FrameSourceState.OFF)
            }
        }
        dataCaptureContext.setFrameSource(camera)
    }

    /**
     * Called by FrameAspectRatioListener after it has delivered its ratio.
     */
    internal fun clearFrameListener() {
        frameListener = null
    }
}
