/*
 * Returns 16 converted with pxFromDp, typed as Any, through one shared instance.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal class DefaultSixteenDpProvider : () -> Any {
    override fun invoke() = 16.pxFromDp()

    companion object {
        val instance = DefaultSixteenDpProvider()
    }
}
