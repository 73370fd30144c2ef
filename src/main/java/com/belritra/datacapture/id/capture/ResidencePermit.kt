/*
 * Pairs a caller-chosen region with the residence permit document type.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * Supported residence permit with a region.
 */
data class ResidencePermit(override val region: IdCaptureRegion): IdCaptureDocument {

    /**
     * Declared in the body, so data-class equality and copy use only region.
     */
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.RESIDENCE_PERMIT
}
