/*
 * Creates a SparkScanInternal from the given settings, always passing 0 as the second argument.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanInternal
import com.belritra.datacapture.barcode.spark.capture.SparkScanSettings

internal abstract class SparkScanFactory {

    companion object {
        fun create(settings: SparkScanSettings): SparkScanInternal = SparkScanInternal(settings, 0)
    }
}
