/*
 * Function object that returns the same session it was constructed with on every call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickSession

internal class PickSessionProvider(
    private val session: NativeBarcodePickSession
) : () -> NativeBarcodePickSession {
    override fun invoke(): NativeBarcodePickSession = session
}
