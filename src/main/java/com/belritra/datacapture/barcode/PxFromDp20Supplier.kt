/*
 * Returns 20 dp converted to whole pixels each time it is invoked.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object PxFromDp20Supplier : () -> Int {
    override fun invoke(): Int = 20.pxFromDp()
}
