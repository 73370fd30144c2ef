/*
 * Stands in as the ID backend where BlinkID cannot run. Every operation is a no-op, and the
 * result, issue and localized getters return null. getLastError always reports an
 * INITIALIZATION_ERROR with the ABI message, and updateSettings always answers UNSUPPORTED_ABI.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

class BlinkIdUnsupportedAbiBackend : NativeIdCaptureBackend(), OcrBackend {
    /**
     * The message matches the one BlinkIdBackend stores when its ABI check fails.
     */
    private val lastResult = RecognitionResult.InitializationFailure("x86 and x86_64 ABIs are not supported for ID scanning.")

    override fun deinitialize() {
    }

    override fun setDetectionOnlyMode(detectionOnlyMode: Boolean) {
    }

    override fun getLastIssue(): NativeIdCaptureIssue? = null

    override fun getLastResult(): NativeCapturedId? = null

    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? = null

    override fun getLastError(): NativeIdCaptureBackendError = NativeIdCaptureBackendError.create(
        NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
        lastResult.message
    )

    override fun processFrame(imageBuffer: NativeImageBuffer?) {
    }

    override fun reset() {
    }

    /**
     * Returns UNSUPPORTED_ABI whatever settings are passed, including null, and stores nothing.
     */
    override fun updateSettings(idCaptureSettings: NativeIdCaptureSettings?): NativeIdCaptureBackendInitializationError {
        return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
    }
}
