/*
 * Updates the owner's controller on every zoom event and ignores its contents.
 */
package com.belritra.datacapture.barcode

internal class ZoomEventHandler(
    private val owner: DotOverlayHost
) : (ZoomEvent) -> Unit {
    override fun invoke(event: ZoomEvent) {
        owner.controller.update()
    }
}
