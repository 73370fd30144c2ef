/*
 * Computes the offset that centres an item in its container; for example, a container of 100 and
 * an item of 40 give (100 - 40) / 2 = 30.
 */
package com.belritra.datacapture.barcode

internal object CenteredOffsetProvider : () -> Float {

    override fun invoke(): Float {
        return (LayoutSizes.getContainerSize() - LayoutSizes.getItemSize()) / 2f
    }
}
