/*
 * Forwards each invocation to the holder's action callback; nothing happens while that callback is
 * null.
 */
package com.belritra.datacapture.barcode

internal class PresenterTrigger(
    private val presenterHolder: ExitButtonOwner
) : () -> Unit {
    override fun invoke() {
        presenterHolder.actionCallback?.onAction()
    }
}
