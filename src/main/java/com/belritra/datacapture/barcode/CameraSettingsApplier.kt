/*
 * Builds camera settings from the owner's current mode settings and additional properties and
 * applies them to the owner's camera. The shared camera lock is released either by the callback
 * handed to applySettings or directly when the safe call on camera() yields null.
 */
package com.belritra.datacapture.barcode

internal class CameraSettingsApplier(
    private val owner: CameraController
) : () -> Unit {
    override fun invoke() {
        applyCameraSettings()
    }

    fun applyCameraSettings() {
        owner.camera()?.applySettings(
            CameraController.buildCameraSettings(
                owner,
                CameraController.modeSettings(owner).cameraSettings(),
                CameraController.modeSettings(owner).additionalProperties()
            ),
            ::releaseCamera
        ) ?: run {
            releaseCamera()
        }
    }

    private fun releaseCamera() {
        CameraController.cameraLock().release()
    }
}
