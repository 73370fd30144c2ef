/*
 * Supplies the ZoomLimits maximum scale converted to an Int.
 */
package com.belritra.datacapture.barcode

private object DefaultMaxCountProvider : () -> Int {
    override fun invoke(): Int = ZoomLimits.maximumScale.toInt()
}
