/*
 * Runs a two-pass ID scan with one BlinkID multi-side recognizer and turns each frame's recognizer
 * result into a RecognitionResult. processResult reads the shared result and sets the flags
 * inherited from SdcRecognizer. It moves currentSide from FRONT to BACK once the front is done and
 * the document reports back-side support. reset returns to the front side, so a new document
 * starts from FRONT only after it is called.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.ProcessingStatus
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.internal.module.data.NativeIdImages
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class FrontAndBackRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean
) : SdcRecognizer(settings) {

    /**
     * Face encoding follows the settings, but full document images are always encoded so that both
     * sides' crops exist; getJpegEncodedImages decides later whether they reach the result.
     */
    private val blinkIdRecognizer = BlinkIdMultiSideRecognizer().apply {
        if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
            setEncodeFaceImage(true)
        }
        setEncodeFullDocumentImage(true) // save full document image from both sides
        setAnonymizationMode(settings.anonymizationMode.toAnonymizationMode())
        recognitionModeFilter = RecognitionModeFilter(
            false,
            false,
            false,
            false,
            false,
            true
        )
        shouldScanCroppedDocumentImage()
        setScanCroppedDocumentImage(scanCroppedDocumentImage)
        // An unsupported verdict only counts while currentSide is FRONT; on the back pass verdicts
        // are ignored, and the flag keeps its value until reset.
        setDocumentSupportStatusListener {
            if (!it && currentSide == Side.FRONT) {
                isFrontDocumentUnsupported = true
            }
        }
    }

    override val recognizerBundle: RecognizerBundle
        get() = RecognizerBundle(blinkIdRecognizer)

    override val isScanCroppedDocumentImageEnabled: Boolean
        get() = blinkIdRecognizer.shouldScanCroppedDocumentImage()

    /**
     * The flags are cleared on every call, so they describe only the latest frame.
     */
    override fun processResult(documentQuad: Quadrilateral?): RecognitionResult {
        val result = blinkIdRecognizer.result
        requestSoftReset = false
        isScanningCompleted = false
        if (result.resultState == Recognizer.Result.State.Uncertain) {
            requestSoftReset = true
        }

        // Until the current side is complete, the frame yields IdLocalized with the quad and
        // BlinkID's wrong-side status, or None when documentQuad is null.
        if (!isCurrentSideCompleted(result)) {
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
            vizResult.apply {
                // The side is read before it is advanced below, so the front-pass result is marked
                // FRONT_ONLY and the back-pass result FRONT_AND_BACK.
                capturedSides = if (currentSide == Side.FRONT) {
                    CapturedSides.FRONT_ONLY
                } else {
                    CapturedSides.FRONT_AND_BACK
                }
            }
        }

        // Example: a front pass on a document with back-side support moves to BACK and asks for a
        // back scan; a front pass without that support, or any back pass, completes the scan.
        // Success is returned in both cases.
        if (currentSide == Side.FRONT && capturedId.vizResult.isBackSideCaptureSupported) {
            currentSide = Side.BACK
            isBackScanNeeded = true
        } else {
            isScanningCompleted = true
        }

        return RecognitionResult.Success(capturedId)
    }

    /**
     * Adds each image only when the settings request it and the encoded bytes are non-empty.
     */
    private fun getJpegEncodedImages(result: BlinkIdMultiSideRecognizer.Result) = NativeIdImages.create().run {
        val settings = settings
        if (settings.getShouldPassImageTypeToResult(IdImageType.FACE) &&
            result.encodedFaceImage.isNotEmpty()
        ) {
            face = result.encodedFaceImage
        }

        // Both crops are gated on the front bytes, so with empty front bytes the back crop is not
        // added even when present.
        if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT) &&
            result.encodedFrontFullDocumentImage.isNotEmpty()
        ) {
            if (result.encodedFrontFullDocumentImage.isNotEmpty()) {
                setCroppedDocument(IdSide.FRONT, result.encodedFrontFullDocumentImage)
            }
            if (result.encodedBackFullDocumentImage.isNotEmpty()) {
                setCroppedDocument(IdSide.BACK, result.encodedBackFullDocumentImage)
            }
        }
        this
    }

    override fun reset() {
        isBackScanNeeded = false
        isScanningCompleted = false
        isFrontDocumentUnsupported = false
        currentSide = Side.FRONT
    }

    /**
     * Example: on FRONT, a first-side-done result in state Uncertain counts as complete; the same
     * result on BACK does not, because only Valid counts there.
     */
    private fun isCurrentSideCompleted(result: BlinkIdMultiSideRecognizer.Result): Boolean =
        (result.resultState == Recognizer.Result.State.Valid
                || (currentSide == Side.FRONT && result.isScanningFirstSideDone))

    /**
     * Only processResult moves this to BACK, and only reset moves it back to FRONT.
     */
    private var currentSide = Side.FRONT

    internal enum class Side {
        FRONT,
        BACK
    }
}
