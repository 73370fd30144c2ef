/*
 * Sets up the owner's popup with the stored visibility and text, then runs the completion
 * callback, so onDone always sees the popup already configured.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

private class PopupSetupAction(
    private val owner: PopupController,
    private val visible: Boolean,
    private val text: String,
    private val onDone: () -> Unit
) : (ViewGroup) -> Unit {
    override fun invoke(viewGroup: ViewGroup) {
        owner.setupPopup(visible, text)
        onDone.invoke()
    }
}
