/*
 * Converts the held native JSON value through CoreNativeTypeFactory on each call, returning it as
 * Any?.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue

private class NativeJsonConverter(private val value: NativeJsonValue) : () -> Any? {
    override fun invoke() = CoreNativeTypeFactory.convert(value)
}
