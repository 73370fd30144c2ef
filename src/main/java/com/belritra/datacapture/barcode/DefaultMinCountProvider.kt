/*
 * Supplies the ZoomLimits minimum scale converted to an Int.
 */
package com.belritra.datacapture.barcode

private object DefaultMinCountProvider : () -> Int {
    override fun invoke(): Int = ZoomLimits.minimumScale.toInt()
}
