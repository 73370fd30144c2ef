/*
 * Barcode predicate that rejects every tracked barcode, whatever it holds.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode

private object AlwaysFalseFilter : (TrackedBarcode) -> Boolean {
    override fun invoke(p1: TrackedBarcode): Boolean = false
}
