/*
 * Passes any button selection to the host's exit handler, whichever button was selected.
 */
package com.belritra.datacapture.barcode

internal class ExitButtonSelectAction(private val dotOverlayHost: DotOverlayHost) : (ClickableButton) -> Unit {

    override fun invoke(clickableButton: ClickableButton) {
        dotOverlayHost.exitHandler.handleExit()
    }
}
