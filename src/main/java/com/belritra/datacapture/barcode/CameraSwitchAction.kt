/*
 * Switches the controller's camera when invoked: a user-facing position selects frontCamera, any
 * other position selects backCamera, and the callback passed to setCamera releases the shared
 * currentCamera.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.source.CameraPosition

internal class CameraSwitchAction(private val controller: CameraController) : () -> Unit {
    fun switchCamera() {
        val newCamera = when (controller.state.position) {
            CameraPosition.USER_FACING -> controller.frontCamera
            else -> controller.backCamera
        }

        controller.setCamera(newCamera) {
            CameraController.currentCamera.release()
        }
    }

    override fun invoke() {
        switchCamera()
    }
}
