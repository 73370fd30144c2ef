/*
 * Identifies a document by subtype alone; region and document type are constants.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype

/**
 * Supported region-specific document.
 */
data class RegionSpecific(val subtype: RegionSpecificSubtype): IdCaptureDocument {

    /**
     * Body properties stay outside equals and copy, so subtype alone decides equality.
     */
    override val region: IdCaptureRegion = IdCaptureRegion.ANY
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.REGION_SPECIFIC
}
