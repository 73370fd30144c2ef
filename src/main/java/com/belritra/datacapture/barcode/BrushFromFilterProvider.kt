/*
 * Maps any tracked barcode to the brush built from the brush handler delegate's filter settings;
 * the barcode argument is not read.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode

internal class BrushFromFilterProvider(
    private val brushSource: BarcodeCountBrushHandlerImpl
) : (TrackedBarcode) -> Any? {
    override fun invoke(trackedBarcode: TrackedBarcode): Any? {
        return BarcodeCountBrushHandlerImpl.getDelegate(brushSource).brushFromFilterSettings()
    }
}
