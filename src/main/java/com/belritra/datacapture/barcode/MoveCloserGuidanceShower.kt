/*
 * Task, run with the guidance container, that shows the move-closer guidance on the controller's
 * view, either as a message or as a bare hint, and then calls onDone.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal class MoveCloserGuidanceShower(
        private val shouldShowMessage : Boolean,
        private val controller: UserGuidanceController,
        private val msg : String?,
        private val onDone : () -> Unit) : (ViewGroup) -> Unit {

    override fun invoke(container: ViewGroup) {
        if (shouldShowMessage) {
            // A null msg is shown as empty text. If no guidance view exists yet, nothing is shown,
            // but onDone still runs.
            controller.guidanceView?.showMessage(GuidanceHint.MoveCloser, msg ?: "")
        } else {
            controller.guidanceView?.showHint(GuidanceHint.MoveCloser)
        }
        onDone()
    }
}
