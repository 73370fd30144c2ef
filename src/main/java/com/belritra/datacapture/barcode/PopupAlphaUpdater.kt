/*
 * Sets the owner's popup view alpha to the stored value, doing nothing when no popup view exists.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

private class PopupAlphaUpdater(
    private val owner: PopupController,
    private val alpha: Float
) : (ViewGroup) -> Unit {
    override fun invoke(viewGroup: ViewGroup) {
        owner.popupView?.alpha = alpha
    }
}
