package com.belritra.datacapture.barcode

import android.content.Context
import com.belritra.datacapture.barcode.spark.ui.SparkScanMiniPreviewSize

/**
 * A view that displays a mini preview of the spark scan feature.
 */
class SparkScanMiniPreviewView(
    private val context: Context
) : com.belritra.datacapture.barcode.SparkScanPreviewBase(context) {

    /**
     * Sets the size of the mini preview.
     *
     * @param miniPreviewSize The new size to be set.
     */
    fun setMiniPreviewSize(
        miniPreviewSize: SparkScanMiniPreviewSize
    ) {
        // Turns the size option into concrete dimensions using this view's context, then applies
        // them.
        applySize(
            SparkScanMiniPreviewFactory.sizeFor(context, miniPreviewSize)
        )
    }
}
