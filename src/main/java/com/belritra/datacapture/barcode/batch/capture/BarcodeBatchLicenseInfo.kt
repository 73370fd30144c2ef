/*
 * Wraps a native license object and passes each query, for licensed symbologies and JSON text,
 * directly through to it without changing the result.
 */
package com.belritra.datacapture.barcode.batch.capture

import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingLicenseInfo
import com.belritra.datacapture.barcode.data.Symbology

class BarcodeBatchLicenseInfo(
    private val nativeLicenseInfo: NativeBarcodeTrackingLicenseInfo
) {

    fun getLicensedSymbologies(): Set<Symbology> =
        nativeLicenseInfo.licensedSymbologies

    fun toJson(): String = nativeLicenseInfo.toJson()
}
