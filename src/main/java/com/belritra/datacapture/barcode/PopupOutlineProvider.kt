/*
 * Outline provider that copies the owner view group's current outline into the outline requested
 * for the view.
 */
package com.belritra.datacapture.barcode

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class PopupOutlineProvider(
    private val owner: RoundedClipViewGroup
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.set(owner.outline)
    }
}
