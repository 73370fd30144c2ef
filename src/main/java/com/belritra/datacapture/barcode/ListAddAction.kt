/*
 * Adds a fixed, prebuilt list of tracked find items to the owner's list holder on each find event.
 */
package com.belritra.datacapture.barcode

private class ListAddAction(
    private val owner: DotOverlayHost,
    private val list: List<TrackedFindItem>
) : (FindEvent) -> Unit {
    override fun invoke(event: FindEvent) {
        owner.listHolder.addItems(list)
    }
}
