/*
 * Returns one density-independent pixel converted to pixels, as a Float.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object PxFromDp1Supplier : () -> Float {
    override fun invoke(): Float = 1.pxFromDp().toFloat()
}
