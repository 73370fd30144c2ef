/*
 * Function object that takes a tracked barcode and always returns null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode

private object NullTrackedBarcodeActionTwo : (TrackedBarcode) -> Any? {
    override fun invoke(trackedBarcode: TrackedBarcode): Any? {
        return null
    }
}
