/*
 * Drives the BlinkID RecognizerRunner as an ID capture backend. processFrame first runs a one-time
 * initialization (ABI check, license key, recognizer creation), then sends ARGB frames as bitmaps
 * and YUV frames as NV21 images to the runner. During recognition, the runner's quad callback
 * records the document quad and any framing issue. On success, the SdcRecognizer turns that quad
 * into a RecognitionResult, which the getters read back. Settings must be set through
 * updateSettings before the first initialization, because the license key and recognizer are built
 * from them.
 */
package com.belritra.datacapture.id.internal.module

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.microblink.blinkid.MicroblinkSDK
import com.microblink.blinkid.directApi.RecognizerRunner
import com.microblink.blinkid.hardware.orientation.Orientation.ORIENTATION_LANDSCAPE_RIGHT
import com.microblink.blinkid.image.ImageBuilder
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.metadata.MetadataCallbacks
import com.microblink.blinkid.metadata.detection.quad.DisplayableQuadDetection
import com.microblink.blinkid.recognition.RecognitionSuccessType
import com.microblink.blinkid.util.LoggingSettings
import com.microblink.blinkid.view.recognition.DetectionStatus
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.OcrBackendGuard
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.internal.sdk.common.graphic.format
import com.belritra.datacapture.core.internal.sdk.extensions.toNv21Bytes
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import java.nio.ByteBuffer

@UsedByReflection
class BlinkIdBackend(
    private val context: Context,
    private val recognizerRunner: RecognizerRunner
) : NativeIdCaptureBackend(), OcrBackend {

    /**
     * This is the device's preferred ABI, checked against SUPPORTED_ABIS. It is an internal var,
     * so it can be replaced before the first initialization.
     */
    internal var deviceAbi: String = Build.SUPPORTED_ABIS.first()
    /**
     * Stays null until createOrReplaceRecognizer runs during a successful initialization.
     */
    var recognizer: SdcRecognizer? = null
    /**
     * Set only after license setup and recognizer creation both succeed, so a failed attempt is
     * retried on the next frame or settings update.
     */
    private var initializeCalled = false
    /**
     * lastIssue and lastDocumentQuad are cleared at the start of each frame and filled by the quad
     * callback while that frame is recognized.
     */
    private var lastIssue: NativeIdCaptureIssue? = null
    private var lastDocumentQuad: Quadrilateral? = null
    private var lastResult: RecognitionResult = RecognitionResult.None
    /**
     * Tracked apart from initializeCalled, so a retry after a failed recognizer creation does not
     * set the license again.
     */
    private var blinkIdLicenseKeySet = false
    private var settings: NativeIdCaptureSettings = NativeIdCaptureSettings.create()
    /**
     * Written by the runner's initialization error callback. processFrame reports it for every
     * frame while it is set.
     */
    private var initializationError: Throwable? = null
    private var lastImage: InputImage? = null

    /**
     * The no-arg constructor uses the application context and the runner singleton, so the class
     * can be created by reflection.
     */
    @UsedByReflection
    constructor() : this(
        AppAndroidEnvironment.applicationContext,
        RecognizerRunner.getSingletonInstance()
    )

    /**
     * Clears both flags, so the next frame or settings update runs the full initialization again,
     * including license setup.
     */
    override fun deinitialize() {
        initializeCalled = false
        blinkIdLicenseKeySet = false
    }

    override fun setDetectionOnlyMode(detectionOnlyMode: Boolean) = Unit

    override fun getLastIssue() = lastIssue

    /**
     * Each of these getters returns a value only when lastResult is the matching subtype, and null
     * otherwise.
     */
    override fun getLastResult() = (lastResult as? RecognitionResult.Success)?.capturedId

    override fun getLocalizedOnlyId() = (lastResult as? RecognitionResult.IdLocalized)?.localizedId

    override fun getLastError() = (lastResult as? RecognitionResult.InitializationFailure)?.let {
        NativeIdCaptureBackendError.create(
            NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
            it.message
        )
    }

    override fun processFrame(imageBuffer: NativeImageBuffer) {
        ensureInitialized()
        // A stored initialization error, from the ABI check or the runner callback, turns this
        // frame into an InitializationFailure without running recognition.
        initializationError?.let {
            lastResult = RecognitionResult.InitializationFailure(it.message)
            return
        }

        // Clearing these here keeps a quad or issue from the previous frame from leaking into this
        // frame's result.
        lastDocumentQuad = null
        lastIssue = null
        if (recognizerRunner.currentState != RecognizerRunner.State.READY) {
            // Cancel the current recognition when the runner is not ready
            recognizerRunner.cancel()
        }

        val blinkIdResult = when(imageBuffer.format) {
            ImageBufferFormat.ARGB -> recognizeBitmap(imageBuffer)
            ImageBufferFormat.YUV -> recognizeCamera1N21Frame(imageBuffer)
        }

        when (blinkIdResult) {
            is BlinkIdResult.Success -> {
                // A Success result comes only after initialization has created a recognizer, which
                // this non-null assertion relies on.
                val recognizer = recognizer!!
                lastResult = recognizer.processResult(lastDocumentQuad)

                (lastResult as? RecognitionResult.IdLocalized)
                    ?.takeIf { it.isScanningWrongSide() }?.let {
                        lastIssue = NativeIdCaptureIssue.SCANNING_WRONG_SIDE
                    }

                when {
                    recognizer.isScanningCompleted() -> {
                        resetRecognizerRunner(false)
                    }
                    recognizer.requestSoftReset -> {
                        // Perform only a soft reset of the recognizer.
                        resetRecognizerRunner(false)
                    }
                }

                // When the front is unsupported and VIZ scanning is enabled, the recognizer state
                // and the runner are both fully reset.
                if (recognizer.isFrontDocumentUnsupported() && settings.scannerType.isVizEnabled) {
                    reset()
                }
            }
            is BlinkIdResult.Failure -> {
                lastResult = RecognitionResult.InitializationFailure(blinkIdResult.error.message)
            }
        }
    }

    override fun updateSettings(settings: NativeIdCaptureSettings): NativeIdCaptureBackendInitializationError {
        // The settings are stored before ensureInitialized runs, so a first initialization reads
        // the new license key. If the backend is already initialized, they take effect only when
        // the recognizer is next recreated.
        this.settings = settings
        return ensureInitialized()
    }

    /**
     * Clears the recognizer's own state first, then hard-resets the runner.
     */
    override fun reset() {
        resetSdcRecognizer()
        resetRecognizerRunner()
    }

    /**
     * Cancels and terminates the runner before initializing it with the new recognizer bundle. The
     * quad callback is attached again after initialize, and the recognizer field is switched last.
     * Initialization errors arrive through the callback into initializationError.
     */
    private fun createOrReplaceRecognizer(scanCroppedDocumentImage: Boolean) {
        recognizerRunner.cancel()
        recognizerRunner.terminate()
        val newRecognizer = SdcRecognizer.create(settings, scanCroppedDocumentImage)
        recognizerRunner.initialize(
            context,
            newRecognizer.recognizerBundle,
            { error -> initializationError = error }
        )
        val callback = MetadataCallbacks().apply {
            setQuadDetectionCallback { onDocumentQuadDetected(it) }
        }
        recognizerRunner.setMetadataCallbacks(callback)
        recognizer = newRecognizer
    }

    private fun ensureInitialized(): NativeIdCaptureBackendInitializationError {
        if (initializeCalled) {
            return NativeIdCaptureBackendInitializationError.NONE
        }

        // An unsupported ABI stores an error, so every later frame reports InitializationFailure.
        if (!isDeviceAbiSupported()) {
            initializationError = IllegalStateException("x86 and x86_64 ABIs are not supported for ID scanning.")
            return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
        }

        return try {
            initMicroblinkSdkIfNeeded()
            createOrReplaceRecognizer(false)
            initializeCalled = true
            NativeIdCaptureBackendInitializationError.NONE
        } catch (e: Throwable) {
            if (isInvalidMicroblinkVersionError(e)) {
                NativeIdCaptureBackendInitializationError.UNSUPPORTED_BLINK_ID_VERSION
            } else {
                NativeIdCaptureBackendInitializationError.BLINK_ID_LICENSE_KEY_MISSING
            }
        }
    }

    private fun initMicroblinkSdkIfNeeded() {
        if (blinkIdLicenseKeySet) {
            return
        }
        // Registers this instance with OcrBackendGuard before the license is applied.
        OcrBackendGuard.setBackend(this)

        LoggingSettings.disableMicroblinkLogging()
        val licenseKey = settings.licenseKey
        // A null or empty key throws IllegalStateException, so blinkIdLicenseKeySet stays false.
        check (!licenseKey.isNullOrEmpty())
        val licensee = settings.licensee

        // A blank licensee uses the key-only overload. Otherwise the key is bound to the licensee.
        if (licensee.isNullOrBlank()) {
            MicroblinkSDK.setShowTrialLicenseWarning(false)
            MicroblinkSDK.setLicenseKey(licenseKey, context)
        } else {
            MicroblinkSDK.setShowTrialLicenseWarning(false)
            MicroblinkSDK.setLicenseKey(licenseKey, licensee, context)
        }
        blinkIdLicenseKeySet = true
    }

    private fun isDeviceAbiSupported(): Boolean {
        return SUPPORTED_ABIS.contains(deviceAbi)
    }

    private fun isInvalidMicroblinkVersionError(t: Throwable): Boolean {
        // The regex has to match the whole message. A throwable with no message never counts as a
        // version error.
        val messagePattern = Regex("This license is invalid for version .+\\. It is valid only for licensee '.+', for product '.*' on platform '.*' up to version .*\\. Please contact support for more information\\.")
        val message = t.message ?: return false
        return messagePattern.matches(message)
    }

    /**
     * Runs from the runner's quad detection callback while a frame is being recognized, before
     * processFrame reads the result.
     */
    private fun onDocumentQuadDetected(quad: DisplayableQuadDetection) {
        updateLastDocumentQuad(quad)
        updateDetectionIssue(quad)
    }

    /**
     * A frame that needs no back scan may be recognized twice. The first pass uses the full-frame
     * recognizer, switching back from the cropped one if needed. If that pass does not end in
     * STAGE_SUCCESSFUL or SUCCESSFUL, the cropped-document recognizer is set up and the same
     * bitmap is recognized again, and that second result is returned. When a back scan is needed,
     * there is one pass with whichever recognizer is current.
     */
    private fun recognizeBitmap(imageBuffer: NativeImageBuffer): BlinkIdResult {
        var bitmap = Bitmap.createBitmap(imageBuffer.width, imageBuffer.height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageBuffer.toBitmap()))

        // With no recognizer yet, both flags count as false.
        val isBackScanNeeded = recognizer?.isBackScanNeeded() ?: false
        val isScanCroppedDocumentImageEnabled = recognizer?.isScanCroppedDocumentImageEnabled() ?: false

        if (!isBackScanNeeded && isScanCroppedDocumentImageEnabled) {
            createOrReplaceRecognizer(false)
        }

        var result = recognizerRunner.recognizeBitmap(
            bitmap,
            ORIENTATION_LANDSCAPE_RIGHT
        )
        // A Failure, or any other success type, counts as not completed and triggers the retry.
        val isFullResultCompleted = result is BlinkIdResult.Success && (
                (result as BlinkIdResult.Success).type == RecognitionSuccessType.STAGE_SUCCESSFUL ||
                (result as BlinkIdResult.Success).type == RecognitionSuccessType.SUCCESSFUL)

        // Retry with the cropped document image recognizer when the first attempt did not succeed
        if (!isBackScanNeeded && !isFullResultCompleted) {
            if (recognizer?.isScanCroppedDocumentImageEnabled() != true) {
                createOrReplaceRecognizer(true)
            }
            result = recognizerRunner.recognizeBitmap(
                bitmap,
                ORIENTATION_LANDSCAPE_RIGHT
            )
        }

        return result
    }

    /**
     * NV21 frames always use the full-frame recognizer, recreating it if the cropped one is
     * active, and get a single recognition pass.
     */
    private fun recognizeCamera1N21Frame(imageBuffer: NativeImageBuffer): BlinkIdResult {
        val image = ImageBuilder.buildInputImageFromCamera1NV21Frame(
            imageBuffer.toNv21Bytes(),
            imageBuffer.width,
            imageBuffer.height,
            ORIENTATION_LANDSCAPE_RIGHT,
            null
        )
        lastImage = image

        if (recognizer?.isScanCroppedDocumentImageEnabled() == true) {
            createOrReplaceRecognizer(false)
        }

        return recognizerRunner.recognizeImage(image)
    }

    /**
     * Defaults to a hard reset, which reset() relies on. processFrame passes false explicitly.
     */
    private fun resetRecognizerRunner(hardReset: Boolean = true) {
        recognizerRunner.resetRecognitionState(hardReset)
    }

    private fun resetSdcRecognizer() {
        recognizer?.reset()
    }

    /**
     * Statuses that are not listed map to null, which leaves lastIssue unchanged instead of
     * clearing it.
     */
    private fun updateDetectionIssue(quad: DisplayableQuadDetection) {
        when(quad.detectionStatus) {
            DetectionStatus.CAMERA_TOO_FAR -> NativeIdCaptureIssue.CAMERA_TOO_FAR
            DetectionStatus.DOCUMENT_PARTIALLY_VISIBLE,
            DetectionStatus.CAMERA_TOO_CLOSE,
            DetectionStatus.DOCUMENT_TOO_CLOSE_TO_CAMERA_EDGE ->
                NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE
            else -> null
        }?.apply {
            lastIssue = this
        }
    }

    private fun updateLastDocumentQuad(quad: DisplayableQuadDetection) {
        // An empty display location gives a null quad, which is what processResult then receives.
        lastDocumentQuad = if (!quad.displayLocation.isEmpty) {
            quad.displayLocation.toQuadrilateral()
        } else {
            null
        }
    }

    companion object {
        private val SUPPORTED_ABIS =
            listOf("arm64-v8a", "armeabi-v7a") // x86 and x86_64 are not supported
    }
}
