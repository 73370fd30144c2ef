/*
 * Returns 90 dp converted to whole pixels each time it is invoked.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object PxFromDp90PxSupplier : () -> Int {
    override fun invoke(): Int = 90.pxFromDp()
}
