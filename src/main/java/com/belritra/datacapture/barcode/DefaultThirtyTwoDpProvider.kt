/*
 * Returns 32 converted with pxFromDp, typed as Any, through one shared instance.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal class DefaultThirtyTwoDpProvider : () -> Any {
    override fun invoke() = 32.pxFromDp()

    companion object {
        val instance = DefaultThirtyTwoDpProvider()
    }
}
