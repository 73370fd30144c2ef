/*
 * Asks the owner's factory to create an object, giving it a ToggleChangeCallback bound to the same
 * owner.
 */
package com.belritra.datacapture.barcode

internal class ReloadActionInvoker(
    private val arg: ToggleController
) : () -> Any? {
    override fun invoke(): Any? = ToggleController.getFactory(this.arg).create(ToggleChangeCallback(this.arg))
}
