/*
 * Converts the captured native frame data through CoreNativeTypeFactory each time it is invoked.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData

private class NativeFrameConverter(private val data: NativeFrameData) :
    Function0<Any?> by { CoreNativeTypeFactory.convert(data) }
