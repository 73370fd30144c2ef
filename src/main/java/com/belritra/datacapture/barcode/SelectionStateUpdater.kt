/*
 * Handles a FindEvent by setting the owner's dot layer enabled flag to the value fixed at
 * construction, ignoring the event's contents.
 */
package com.belritra.datacapture.barcode

internal class SelectionStateUpdater(
    private val owner: DotOverlayHost,
    private val enabled: Boolean
) : (FindEvent) -> Unit {
    override fun invoke(event: FindEvent) {
        val dotLayer = DotOverlayHost.findDotLayer(owner)
        dotLayer.enabled = enabled
    }
}
