/*
 * Runs the action through CameraController.handleCallback for the owner on every call, ignoring
 * the boolean.
 */
package com.belritra.datacapture.barcode

internal class BooleanCallbackAction(
    private val owner: CameraController,
    private val action: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        CameraController.handleCallback(owner, action)
    }
}
