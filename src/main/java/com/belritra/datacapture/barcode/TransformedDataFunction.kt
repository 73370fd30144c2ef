/*
 * Maps barcode data to its transformed form by delegating to the native find session.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.find.capture.NativeBarcodeFindSession

private class TransformedDataFunction(
    private val receiver: NativeBarcodeFindSession
) : (String) -> String {
    override fun invoke(p1: String): String =
        receiver.getTransformedDataForData(p1)
}
