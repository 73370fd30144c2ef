/*
 * Controls zoom and camera on/off through a shared CameraSettings and a camera obtained lazily.
 * Zoom changes are written to the settings first and then applied to the camera. Pause and resume
 * switch the frame source state, and every camera call is skipped while the camera is null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.find.capture.BarcodeFindCameraManager
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceState

internal class CameraZoomManager(
    val cameraSettings: CameraSettings,
    internal val onResolutionChange: Function2<CameraSettings, Float, Unit>
) : BarcodeFindCameraManager {

    override val camera: Camera? by lazy(CameraSourceProvider(this))

    override val zoomFactor: Float
        get() = cameraSettings.zoomFactor

    override val minZoomFactor: Float?
        get() = (camera?._impl()?.cameraInfo?.availableZoomRange?.min)?.let {
            // A minimum is reported only for zoom ranges below 1.0, so a range starting at 0.5
            // gives 0.5 and one starting at 1.0 gives null.
            if (it < 1.0F) it else null
        }

    override fun setZoomFactor(zoomFactor: Float) {
        cameraSettings.zoomFactor = zoomFactor
        camera?.applySettings(cameraSettings)
    }

    override fun pause() {
        camera?.apply {
            if (currentState != FrameSourceState.OFF) {
                switchToDesiredState(FrameSourceState.OFF)
                // Pending tasks are flushed right after OFF is requested, and pause does nothing
                // if the camera is already OFF.
                _impl().flushPendingTasks()
            }
        }
    }

    override fun resume() {
        camera?.switchToDesiredState(FrameSourceState.ON)
    }
}
