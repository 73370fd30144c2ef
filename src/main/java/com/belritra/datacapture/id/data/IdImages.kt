package com.belritra.datacapture.id.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.belritra.datacapture.core.common.graphic.ImageBuffer
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.id.internal.module.data.NativeIdImages

/**
 * Every image is decoded lazily on first read and then cached, so repeated reads return the same
 * Bitmap instance.
 */
@Mockable
class IdImages private constructor(private val nativeImpl: NativeIdImages) {
    /**
     * decodeByteArray returns null for bytes it cannot decode, so face can be null even when the
     * native side has bytes.
     */
    private fun toBitmap(bytes: ByteArray) =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    private fun toBitmap(frameData: NativeFrameData): Bitmap {
        val width = frameData.imageBuffer.width
        val height = frameData.imageBuffer.height
        val planes = frameData.imageBuffer.planes

        // Width and height come from the same buffer as the planes, so the bitmap size matches the
        // captured frame.
        return ImageBuffer(width, height, planes).toBitmap()
    }

    /**
     * Cropped portrait of the document holder, if API was able to retrieve it.
     */
    val face: Bitmap? by lazy {
        nativeImpl.face?.let { toBitmap(it) }
    }

    /**
     * Cropped front side of the document that was taken.
     */
    private val croppedDocumentFront: Bitmap? by lazy {
        nativeImpl.getCroppedDocument(IdSide.FRONT)?.let { toBitmap(it) }
    }

    /**
     * Cropped back side of the document that was taken.
     */
    private val croppedDocumentBack: Bitmap? by lazy {
        nativeImpl.getCroppedDocument(IdSide.BACK)?.let { toBitmap(it) }
    }

    /**
     * Scanned front side frame. In case of passport it corresponds to the page with personal information.
     */
    private val frontFrame: Bitmap? by lazy {
        nativeImpl.getFrame(IdSide.FRONT)?.let { toBitmap(it) }
    }

    /**
     * Scanned back side frame.
     */
    private val backFrame: Bitmap? by lazy {
        nativeImpl.getFrame(IdSide.BACK)?.let { toBitmap(it) }
    }

    /*
     * Scanned front frame of the document.
     */
    val frame: Bitmap? by lazy {
        // Alias for the front frame; it returns the same Bitmap as getFrame(IdSide.FRONT), not a
        // copy.
        frontFrame
    }

    /**
     * Returns a [Bitmap] image of the requested side of the cropped document.
     *
     * Returns `null` if no image was captured.
     */
    fun getCroppedDocument(side: IdSide): Bitmap? = when (side) {
        IdSide.FRONT -> croppedDocumentFront
        IdSide.BACK -> croppedDocumentBack
    }

    /**
     * Returns a [Bitmap] image of the requested side of the full frame.
     *
     * Returns `null` if no image was captured.
     */
    fun getFrame(side: IdSide): Bitmap? = when (side) {
        IdSide.FRONT -> frontFrame
        IdSide.BACK -> backFrame
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so a subclass instance never equals an IdImages.
        if (IdImages::class.java != other?.javaClass) return false

        other as IdImages

        // Comparing reads every lazy image, which forces all five to decode on both objects.
        if (face != other.face) return false
        if (croppedDocumentFront != other.croppedDocumentFront) return false
        if (croppedDocumentBack != other.croppedDocumentBack) return false
        if (frontFrame != other.frontFrame) return false
        if (backFrame != other.backFrame) return false

        return true
    }

    override fun hashCode(): Int {
        // Unlike the other classes here, the hash starts from the first field rather than 17; a
        // missing image contributes 0.
        var result = face?.hashCode() ?: 0
        result = 31 * result + (croppedDocumentFront?.hashCode() ?: 0)
        result = 31 * result + (croppedDocumentBack?.hashCode() ?: 0)
        result = 31 * result + (frontFrame?.hashCode() ?: 0)
        result = 31 * result + (backFrame?.hashCode() ?: 0)
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeIdImages) = IdImages(nativeImpl)
    }
}
