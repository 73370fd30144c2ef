/*
 * Supplies 16 dp converted to pixels as a Float, computed on each call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private object Dp16Supplier : () -> Float {
    override fun invoke(): Float = 16f.pxFromDp()
}
