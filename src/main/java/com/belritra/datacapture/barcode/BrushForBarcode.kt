/*
 * Returns the owner's scannedBrushes entry for the captured barcode's identifier and ignores the
 * barcode passed in.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

private class BrushForBarcode(
    private val owner: BarcodeCountBrushHandlerImpl,
    private val barcode: TrackedBarcode
) : Function1<TrackedBarcode, Brush?> by {
    owner.scannedBrushes[barcode.identifier]
}
