/*
 * Supplies 130 dp converted to pixels as an Int, computed on each call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private object Dp130Supplier : () -> Int {
    override fun invoke(): Int = 130.pxFromDp()
}
