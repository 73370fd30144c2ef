/*
 * Defers converting the held NativeFrameData through CoreNativeTypeFactory until invoked. Each
 * call converts again, and the result is returned untyped as Any?.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData

internal class FrameDataConverter(
    private val arg: NativeFrameData
) : () -> Any? {

    override fun invoke(): Any? = CoreNativeTypeFactory.convert(arg)
}
