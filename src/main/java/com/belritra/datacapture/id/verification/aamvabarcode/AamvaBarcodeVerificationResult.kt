/*
 * Wraps a native AAMVA barcode verification result. Each property and toJson reads the native
 * object on every call instead of keeping a copy in Kotlin. The private constructor means
 * instances come only from the companion factories, which wrap either a native result from a
 * verifier or one built from a bare status.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifierResult

@Mockable
class AamvaBarcodeVerificationResult private constructor(
    internal val nativeImpl: NativeAamvaBarcodeVerifierResult
) {
    val allChecksPassed: Boolean
        get() = nativeImpl.allChecksPassed()
    val status: AamvaBarcodeVerificationStatus
        get() = nativeImpl.verificationStatus

    fun toJson(): String {
        return nativeImpl.toJson()
    }

    companion object {
        /**
         * Builds a native result that holds only the given status and wraps it, so neither a
         * verifier nor a context is needed.
         */
        fun _create(status: AamvaBarcodeVerificationStatus): AamvaBarcodeVerificationResult {
            return forNativeImpl(NativeAamvaBarcodeVerifierResult.create(status))
        }

        internal fun forNativeImpl(
            nativeImpl: NativeAamvaBarcodeVerifierResult
        ): AamvaBarcodeVerificationResult {
            return AamvaBarcodeVerificationResult(nativeImpl)
        }
    }
}
