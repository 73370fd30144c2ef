/*
 * When run with a ViewGroup, sets the controller's view visibility and then calls the completion
 * callback.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal class ShowHideOverlayAction(
    private val overlayController: ContextViewBuilder,
    private val visible: Boolean,
    private val onComplete: () -> Unit
) : (ViewGroup) -> Unit {
    override fun invoke(context: ViewGroup) {
        overlayController.currentView?.visible = visible
        // The next view is hidden whatever the flag is, and a null current or next view is
        // skipped; onComplete runs in every case.
        overlayController.nextView?.visible = false
        onComplete()
    }
}
