package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * Provides 32dp converted to pixels.
 */
internal object PixelSizeProvider : () -> Any {
    /**
     * The conversion runs on every invocation, and the result is returned as Any.
     */
    override fun invoke(): Any {
        return 32.pxFromDp()
    }
}
