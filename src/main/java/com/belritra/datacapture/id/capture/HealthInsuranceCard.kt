/*
 * Represents a health insurance card from one region as an ID capture document.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

data class HealthInsuranceCard(override val region: IdCaptureRegion) :
    IdCaptureDocument {
    /**
     * Declared in the body, so equals, hashCode and toString use only region.
     */
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.HEALTH_INSURANCE_CARD
}
