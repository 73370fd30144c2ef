/*
 * Binds one TrackedBarcode into a four-argument brush factory, producing a function that picks a
 * Brush from the scan, list and not-in-list statuses. Each call passes the stored barcode first
 * and the statuses unchanged, and returns the factory's result, including null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus
import com.belritra.datacapture.core.ui.style.Brush

internal class TrackedBarcodeBrushProvider(
    private val brushFactory: (TrackedBarcode, BarcodeScanStatus, ListStatus, NativeBarcodeCountNotInListStatus) -> Brush?,
    private val trackedBarcode: TrackedBarcode
) : (BarcodeScanStatus, ListStatus, NativeBarcodeCountNotInListStatus) -> Brush? {
    override fun invoke(
        scanStatus: BarcodeScanStatus,
        listStatus: ListStatus,
        notInListStatus: NativeBarcodeCountNotInListStatus
    ): Brush? = brushFactory(trackedBarcode, scanStatus, listStatus, notInListStatus)
}
