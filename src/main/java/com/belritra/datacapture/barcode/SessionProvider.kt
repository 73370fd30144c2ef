/*
 * Reads the BarcodeCount's current session at each call and returns it untyped.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.count.capture.BarcodeCount

internal class SessionProvider(
    private val context: BarcodeCount
) : () -> Any? {

    override fun invoke(): Any? {
        return context._session()
    }
}
