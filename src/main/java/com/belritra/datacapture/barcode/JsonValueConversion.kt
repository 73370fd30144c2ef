/*
 * Delays converting a native JSON value through CoreNativeTypeFactory.convert until it is invoked,
 * and converts it again on each invocation.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue

internal class JsonValueConversion(
    private val value: NativeJsonValue
) : () -> Any? {
    override fun invoke(): Any? =
        CoreNativeTypeFactory.convert(value)
}
