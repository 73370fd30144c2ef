package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * Supported Visa ICAO document with a region.
 */
data class VisaIcao(override val region: IdCaptureRegion): IdCaptureDocument {

    /**
     * Fixed per class; equals and copy() use only the region.
     */
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.VISA_ICAO
}
