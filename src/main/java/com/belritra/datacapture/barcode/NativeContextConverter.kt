/*
 * Converts the stored native capture context to a DataCaptureContext through CoreNativeTypeFactory
 * on every call; the result may be null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext

private class NativeContextConverter(
    private val context: NativeDataCaptureContext
) : () -> DataCaptureContext? {
    override fun invoke(): DataCaptureContext? = CoreNativeTypeFactory.convert(context)
}
