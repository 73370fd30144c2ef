/*
 * On invocation, wraps each map value as a TrackedFindItem, marked selected when it is in the
 * selected collection, and adds the whole list to the owner's dimensions.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem

private class ItemsToListAction(
    private val owner: DotOverlayHost,
    private val items: Map<*, BarcodeFindItem>,
    private val selected: Collection<BarcodeFindItem>
) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.dimensions.addItems(
            items.map { (_, item) -> TrackedFindItem(item, selected.contains(item)) }
        )
    }
}
