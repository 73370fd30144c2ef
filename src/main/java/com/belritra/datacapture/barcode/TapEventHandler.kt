/*
 * On each tap event, asks the owner's controller to update and ignores the passed values.
 */
package com.belritra.datacapture.barcode

internal class TapEventHandler(
    private val owner: DotOverlayHost
) : (ConstantValues) -> Unit {
    override fun invoke(values: ConstantValues) {
        owner.controller.update()
    }
}
