/*
 * Resets the owner's overlay controller each time it is invoked.
 */
package com.belritra.datacapture.barcode

private class ResetOwnerAction(
    private val owner: OverlayOwner,
) : () -> Unit {
    override fun invoke() {
        owner.overlayController().reset()
    }
}
