/*
 * Pairs a caller-chosen region with the passport document type.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * A Supported passport with region.
 */
data class Passport(override val region: IdCaptureRegion): IdCaptureDocument {

    /**
     * Declared in the body, so data-class equality, hashing and copy consider only region.
     */
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.PASSPORT
}
