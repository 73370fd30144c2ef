/*
 * Returns 90 dp as whole pixels, the same value as the other 90 dp supplier.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object PxFromDp90Supplier : () -> Int {
    override fun invoke(): Int = 90.pxFromDp()
}
