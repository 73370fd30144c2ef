package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFind

/**
 * Function that returns the given find component.
 */
internal class BarcodeFindGetter(private val find: BarcodeFind) : () -> BarcodeFind {
    /**
     * Always returns the instance given at construction.
     */
    override fun invoke(): BarcodeFind {
        return find
    }
}
