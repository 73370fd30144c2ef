/*
 * Supplier that always returns the SparkScanInternal instance it was built with.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanInternal

internal class SparkScanSupplier(
    private val scanInternal: SparkScanInternal
) : () -> SparkScanInternal {

    override fun invoke() = scanInternal
}
