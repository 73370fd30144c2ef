/*
 * Converts the stored native frame data to FrameData through CoreNativeTypeFactory on every call;
 * the result may be null.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData

private class NativeFrameDataConverter(
    private val frameData: NativeFrameData
) : () -> FrameData? {
    override fun invoke(): FrameData? {
        return CoreNativeTypeFactory.convert(frameData)
    }
}
