/*
 * Applies value as style to the owner's styled view when present, then always runs the action.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal class ViewStyleAction(
    private val owner: ViewStyleHolder,
    private val value: Int,
    private val action: () -> Unit,
) : (ViewGroup) -> Unit {
    override fun invoke(rootLayout: ViewGroup) {
        owner.styledView()?.applyStyle(value)
        action()
    }
}
