/*
 * Maps native ID capture types to their public counterparts. Captured and localized-only IDs are
 * wrapped through their forNativeImpl factories, and backend errors become an IdCaptureException.
 * The factory annotation also brings in the core factory's converters.
 */
package com.belritra.datacapture.id.internal.sdk

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.id.capture.IdCaptureException
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.LocalizedOnlyId
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendErrorType
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.tools.internal.sdk.ProxyConverter
import com.belritra.datacapture.tools.internal.sdk.ProxyConverterFactory

@ProxyConverterFactory(
    includes = [
        CoreNativeTypeFactory::class
    ]
)
object IdNativeTypeFactory {

    @ProxyConverter
    fun convert(source: NativeCapturedId): CapturedId = CapturedId.forNativeImpl(source)

    @ProxyConverter
    fun convert(source: NativeLocalizedOnlyId): LocalizedOnlyId = LocalizedOnlyId.forNativeImpl(source)

    @ProxyConverter
    fun convert(source: NativeIdCaptureBackendError): Throwable = IdCaptureException(
        when (source.type) {
            NativeIdCaptureBackendErrorType.UNDEFINED -> IdCaptureException.Kind.UNDEFINED
            NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR -> IdCaptureException.Kind.INITIALIZATION_ERROR
            NativeIdCaptureBackendErrorType.PARSING_ERROR -> IdCaptureException.Kind.PARSING_ERROR
        },
        source.message
    )
}
