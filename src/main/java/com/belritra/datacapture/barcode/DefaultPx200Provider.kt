/*
 * Supplies 200 dp converted to pixels by pxFromDp.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private object DefaultPx200Provider : () -> Int {
    override fun invoke() = 200.pxFromDp()
}
