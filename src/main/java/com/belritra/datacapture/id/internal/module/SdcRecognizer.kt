/*
 * Base for the two BlinkID-backed recognizers. create picks FrontAndBackRecognizer for a full
 * scanner type and FrontOnlyRecognizer otherwise. Subclasses expose their recognizer through
 * recognizerBundle, set the public flags in processResult and clear the scan flags in reset.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.AnonymizationMode
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallbackOptions
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

sealed class SdcRecognizer(val settings: NativeIdCaptureSettings) {

    companion object {
        fun create(
            settings: NativeIdCaptureSettings,
            scanCroppedDocumentImage: Boolean
        ): SdcRecognizer = if (settings.getScannerType().isFull()) {
            FrontAndBackRecognizer(settings, scanCroppedDocumentImage)
        } else {
            FrontOnlyRecognizer(settings, scanCroppedDocumentImage)
        }
    }

    /**
     * Set only by FrontAndBackRecognizer after a front pass on a document with back-side support.
     */
    var isBackScanNeeded: Boolean = false
    var isScanningCompleted: Boolean = false
    /**
     * True when the latest result state was Uncertain; it is recomputed on each processResult
     * call.
     */
    var requestSoftReset: Boolean = false
    /**
     * Set by the document-support listener; only reset clears it.
     */
    var isFrontDocumentUnsupported: Boolean = false

    abstract val recognizerBundle: RecognizerBundle

    abstract val isScanCroppedDocumentImageEnabled: Boolean

    abstract fun processResult(documentQuad: Quadrilateral?): RecognitionResult

    abstract fun reset()

    /**
     * Wraps the lambda in DocumentSupportStatusCallback and installs it as the classifier
     * callback; the Suppress silences deprecation warnings on this setter.
     */
    @Suppress("DEPRECATION")
    fun ClassifierCallbackOptions.setDocumentSupportStatusListener(onDocumentSupportStatus: (Boolean) -> Unit) {
        classifierCallback = DocumentSupportStatusCallback(onDocumentSupportStatus)
    }

    /**
     * Field anonymization has no counterpart here: NONE and FIELDS_ONLY map to None, and
     * IMAGES_ONLY and FIELDS_AND_IMAGES map to ImageOnly.
     */
    fun IdAnonymizationMode.toAnonymizationMode(): AnonymizationMode = when (this) {
        IdAnonymizationMode.NONE -> AnonymizationMode.None
        IdAnonymizationMode.FIELDS_ONLY -> AnonymizationMode.None
        IdAnonymizationMode.IMAGES_ONLY -> AnonymizationMode.ImageOnly
        IdAnonymizationMode.FIELDS_AND_IMAGES -> AnonymizationMode.ImageOnly
    }

}
