/*
 * Runs a single-pass ID scan with one BlinkID single-side recognizer and turns each frame's result
 * into a RecognitionResult. processResult clears the flags inherited from SdcRecognizer. It
 * returns a localized or empty result until the recognizer reports Valid, and then a Success that
 * marks the scan completed. A back scan is never requested, and reset clears the flags before a
 * new document.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.ProcessingStatus
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.internal.module.data.NativeIdImages
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class FrontOnlyRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean
) : SdcRecognizer(settings) {

    /**
     * Face and cropped document images are encoded only when the settings ask for them, and the
     * crop can only be the front side.
     */
    private val blinkIdRecognizer = BlinkIdSingleSideRecognizer().apply {
        if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
            setEncodeFaceImage(true)
        }
        if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT)) {
            setEncodeFullDocumentImage(true) // Cropped document will be front side only in Front Only mode
        }
        setAnonymizationMode(settings.anonymizationMode.toAnonymizationMode())
        recognitionModeFilter = RecognitionModeFilter(
            false,
            false,
            false,
            false,
            false,
            true
        )
        setScanCroppedDocumentImage(scanCroppedDocumentImage)
        // With a single side, any unsupported verdict marks the document unsupported until reset.
        setDocumentSupportStatusListener {
            if (!it) {
                isFrontDocumentUnsupported = true
            }
        }
    }

    override val recognizerBundle: RecognizerBundle
        get() = RecognizerBundle(blinkIdRecognizer)

    override val isScanCroppedDocumentImageEnabled: Boolean
        get() = blinkIdRecognizer.shouldScanCroppedDocumentImage()

    /**
     * The flags describe only the latest frame, and isBackScanNeeded is forced false on every
     * call.
     */
    override fun processResult(documentQuad: Quadrilateral?): RecognitionResult {
        val result = blinkIdRecognizer.result
        isBackScanNeeded = false
        requestSoftReset = false
        isScanningCompleted = false

        if (result.resultState == Recognizer.Result.State.Uncertain) {
            requestSoftReset = true
        }
        // Any non-Valid state, including Uncertain, yields IdLocalized with the quad and
        // wrong-side status, or None when documentQuad is null.
        if (result.resultState != Recognizer.Result.State.Valid) {
            return if (documentQuad != null) {
                val localizedId = NativeLocalizedOnlyId.create(NativeLocalizedIdType.VIZ)
                localizedId.location = documentQuad
                RecognitionResult.IdLocalized(
                    localizedId,
                    result.processingStatus == ProcessingStatus.ScanningWrongSide
                )
            } else {
                RecognitionResult.None
            }
        }

        val capturedId = result.toNativeCapturedId().apply {
            if (documentQuad != null) {
                location = documentQuad
            }
            images = getJpegEncodedImages(result)
        }

        // Success here always ends the scan, because there is no second side.
        isScanningCompleted = true
        return RecognitionResult.Success(capturedId)
    }

    /**
     * The face and front crop are added only when the settings request them and the bytes are
     * non-empty.
     */
    private fun getJpegEncodedImages(result: BlinkIdSingleSideRecognizer.Result) = NativeIdImages.create().run {
        val settings = settings
        if (settings.getShouldPassImageTypeToResult(IdImageType.FACE) &&
            result.encodedFaceImage.isNotEmpty()
        ) {
            face = result.encodedFaceImage
        }
        if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT) &&
            result.encodedFullDocumentImage.isNotEmpty()
        ) {
            setCroppedDocument(IdSide.FRONT, result.encodedFullDocumentImage)
        }
        this
    }

    /**
     * Unlike FrontAndBackRecognizer there is no side to rewind; requestSoftReset is left for
     * processResult to clear.
     */
    override fun reset() {
        isBackScanNeeded = false
        isScanningCompleted = false
        isFrontDocumentUnsupported = false
    }
}
