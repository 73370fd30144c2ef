/*
 * Always notifies the listener, and exit handling runs only if settings are enabled and a handler
 * exists.
 */
package com.belritra.datacapture.barcode

internal class ExitButtonPressedAction(
    private val owner: ExitButtonOwner,
) : () -> Unit {
    override fun invoke() {
        owner.listener().exitButtonPressed()
        if (owner.settings().isEnabled()) {
            owner.exitHandler()?.handleExit()
        }
    }
}
