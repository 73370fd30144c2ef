/*
 * Represents a driver licence from one region as an ID capture document.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

data class DriverLicense(override val region: IdCaptureRegion) :
    IdCaptureDocument {
    /**
     * Declared in the body, so equals, hashCode and toString use only region.
     */
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.DRIVER_LICENSE
}
