/*
 * Supplies a default spacing of 12 dp, converted to pixels each time it is invoked.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object DefaultSpacingProvider : () -> Float {

    override fun invoke(): Float = 12f.pxFromDp()
}
