/*
 * When invoked, replaces the presenter's items with the result of d6.y_2.F0 applied to the current
 * items and a FindItemPredicate for the item.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem

internal class RemoveFindItemAction(
    private val presenter: DimensionConstants2,
    private val item: BarcodeFindItem
) : () -> Unit {
    override fun invoke() {
        presenter.setItems(d6.y_2.F0(presenter.items(), FindItemPredicate(item)))
    }
}
