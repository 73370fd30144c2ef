/*
 * Supplies 240 dp converted to pixels by pxFromDp.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private object DefaultPx240Provider : () -> Int {
    override fun invoke() = 240.pxFromDp()
}
