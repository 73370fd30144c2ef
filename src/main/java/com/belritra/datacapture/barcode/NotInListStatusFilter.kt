/*
 * Predicate that checks whether a fixed barcode's identifier has a brush in one of the owner's
 * maps, with the map chosen by a not-in-list status.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus

private class NotInListStatusFilter(
    private val status: NativeBarcodeCountNotInListStatus,
    private val owner: BarcodeCountBrushHandlerImpl,
    private val barcode: TrackedBarcode
) : (TrackedBarcode) -> Boolean {

    /**
     * The argument p1 is ignored. The result depends only on the barcode given at construction, so
     * it changes only when the owner's brush maps change.
     */
    override fun invoke(p1: TrackedBarcode): Boolean = when (status) {
        NativeBarcodeCountNotInListStatus.ACCEPTED -> owner.getListBrushes().containsKey(barcode.identifier)
        NativeBarcodeCountNotInListStatus.REJECTED -> owner.getUnscannedBrushes().containsKey(barcode.identifier)
        NativeBarcodeCountNotInListStatus.NONE -> owner.getFilteredOutBrushes().containsKey(barcode.identifier)
    }
}
