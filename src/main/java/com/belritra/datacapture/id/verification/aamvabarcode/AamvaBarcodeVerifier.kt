/*
 * Starts native AAMVA barcode verification of a CapturedId and returns an
 * AamvaBarcodeVerificationTask at once. Later, the native then-callback fills the task with either
 * a wrapped result or a Throwable built from the error text. The companion first tries to load an
 * optional offline-verification module by reflection. Its factories build the native verifier with
 * the default endpoint, a given endpoint, or a model-metadata endpoint.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeEndpoint
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifier
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifierCallable
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifierResponse

@Mockable
class AamvaBarcodeVerifier private constructor(private val nativeImpl: NativeAamvaBarcodeVerifier) {

    /**
     * Callers can attach handlers after this returns, because the task replays an outcome that was
     * stored before they registered.
     */
    fun verify(capturedId: CapturedId): AamvaBarcodeVerificationTask {
        val task: AamvaBarcodeVerificationTask = AamvaBarcodeVerificationTask._create()
        nativeImpl.verifyWrapped(capturedId.nativeImpl).then(
            object : NativeAamvaBarcodeVerifierCallable() {
                override fun run(nativeResponse: NativeAamvaBarcodeVerifierResponse) {
                    if (nativeResponse.isSuccess) {
                        task._setResult(
                            AamvaBarcodeVerificationResult.forNativeImpl(nativeResponse.result)
                        )
                    } else {
                        // The error text becomes the message, and a non-blank server JSON is added
                        // on a new line. For example, "timeout" with "{}" gives "timeout\nJSON:
                        // {}". A null or blank JSON leaves the text unchanged.
                        val builder = StringBuilder(nativeResponse.error.error)
                        nativeResponse.error.serverResponseJson?.let {
                            if (!it.isBlank()) {
                                builder.append("\nJSON: ")
                                    .append(nativeResponse.error.serverResponseJson)
                            }
                        }
                        task._setError(Throwable(builder.toString()))
                    }
                }
            }
        )
        return task
    }

    companion object {
        /**
         * Runs once, when the class is initialized, so the module init call comes before any
         * factory here builds a verifier.
         */
        init {
            tryEnableOfflineVerification()
        }

        /**
         * Looks up the initializer class by name and calls its static no-argument init. Only a
         * missing class is caught, so an absent module does not stop initialization.
         */
        private fun tryEnableOfflineVerification() {
            try {
                Class.forName(
                    "com.belritra.datacapture.idaamvabarcodeverification.internal.sdk.AamvaBarcodeVerificationInitializer"
                ).getMethod("init").invoke(null)
            } catch (e: ClassNotFoundException) {
                // Module not packaged - offline verification not available.
            }
        }

        @JvmStatic
        fun create(context: DataCaptureContext): AamvaBarcodeVerifier {
            return forNativeImpl(NativeAamvaBarcodeVerifier.create(context._impl()))
        }

        /**
         * Takes the native context directly, whereas create unwraps a DataCaptureContext.
         */
        @JvmStatic
        internal fun createWithEndpoint(
            context: NativeDataCaptureContext,
            endpoint: NativeAamvaBarcodeEndpoint
        ): AamvaBarcodeVerifier {
            return forNativeImpl(NativeAamvaBarcodeVerifier.createWithEndpoint(context, endpoint))
        }

        @JvmStatic
        @UsedByReflection(where = "debug-app")
        internal fun createWithModelMetadataEndpoint(
            context: DataCaptureContext,
            endpoint: String
        ): AamvaBarcodeVerifier {
            if (endpoint.isNotEmpty()) {
                // A non-empty value goes to the native side exactly as given, with no trimming or
                // checking in Kotlin.
                return forNativeImpl(
                    NativeAamvaBarcodeVerifier.createWithModelMetadataEndpoint(
                        context._impl(), endpoint
                    )
                )
            }
            // If endpoint value is empty use default endpoint
            return create(context)
        }

        /**
         * The constructor is private, so every factory above wraps its native verifier through
         * this method.
         */
        internal fun forNativeImpl(nativeImpl: NativeAamvaBarcodeVerifier): AamvaBarcodeVerifier {
            return AamvaBarcodeVerifier(nativeImpl)
        }
    }
}
