/*
 * Pairs a caller-chosen region with the ID card document type.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * Supported ID card with a region.
 */
data class IdCard(override val region: IdCaptureRegion): IdCaptureDocument {

    /**
     * Declared in the body, so data-class equality and copy use only region.
     */
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.ID_CARD
}
