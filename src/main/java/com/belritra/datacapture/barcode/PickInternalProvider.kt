/*
 * Fetches the wrapped pick object's delegate again on every invocation and returns it.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickInternal

internal class PickInternalProvider(
    private val pickInternal: BarcodePickInternal
) : () -> Any? {
    override fun invoke(): Any? = pickInternal.getPickDelegate()
}
