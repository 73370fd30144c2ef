/*
 * Supplies 220 dp converted to pixels by pxFromDp.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private object DefaultPx220Provider : () -> Int {
    override fun invoke() = 220.pxFromDp()
}
