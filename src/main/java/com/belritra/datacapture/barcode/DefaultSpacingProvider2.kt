/*
 * Supplies a fixed spacing of 4 dp, converted to pixels on each call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object DefaultSpacingProvider2 : () -> Float {
    override fun invoke(): Float = 4f.pxFromDp()
}
