/*
 * Reads the current barcode from the held SparkScanInternal on every call, so callers see later
 * changes.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanInternal

private class SparkScanBarcodeProvider(
    private val sparkScanInternal: SparkScanInternal
): () -> Any? {
    override fun invoke() = sparkScanInternal.barcode
}
