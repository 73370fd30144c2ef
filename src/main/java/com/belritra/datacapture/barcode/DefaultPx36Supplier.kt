package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * Returns 36 dp converted to pixels on every invocation.
 */
internal object DefaultPx36Supplier : () -> Int {

    override fun invoke(): Int {
        return pxFromDp(36)
    }
}
