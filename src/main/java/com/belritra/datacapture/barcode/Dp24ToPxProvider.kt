/*
 * Supplies the pixel size of 24 dp, computed by pxFromDp on every invocation.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp24ToPxProvider : () -> Int {
    override fun invoke(): Int =  pxFromDp(24)
}
