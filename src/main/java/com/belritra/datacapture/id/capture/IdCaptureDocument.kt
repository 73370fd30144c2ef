/*
 * Converts between a list of public document descriptions and the native selection, which groups
 * native documents by region. Going to native, documents are bucketed into a set per region.
 * Coming back, each region's native documents are mapped to public types by their reported type,
 * and unrecognized types are dropped. Neither direction keeps the list order.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.internal.module.data.NativeDocument
import com.belritra.datacapture.id.internal.module.data.NativeDriverLicense
import com.belritra.datacapture.id.internal.module.data.NativeHealthInsuranceCard
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureDocumentsSelection
import com.belritra.datacapture.id.internal.module.data.NativeIdCard
import com.belritra.datacapture.id.internal.module.data.NativePassport
import com.belritra.datacapture.id.internal.module.data.NativeRegionSpecific
import com.belritra.datacapture.id.internal.module.data.NativeResidencePermit
import com.belritra.datacapture.id.internal.module.data.NativeVisaIcao

/**
 * Each public document kind maps to its matching native kind. Only RegionSpecific carries extra
 * data, its subtype, into the native document.
 */
internal fun IdCaptureDocument.toNativeDocument(): NativeDocument =
    when (this) {
        is DriverLicense -> NativeDriverLicense.create().asDocument()
        is IdCard -> NativeIdCard.create().asDocument()
        is RegionSpecific -> NativeRegionSpecific.create(subtype).asDocument()
        is Passport -> NativePassport.create().asDocument()
        is VisaIcao -> NativeVisaIcao.create().asDocument()
        is HealthInsuranceCard -> NativeHealthInsuranceCard.create().asDocument()
        is ResidencePermit -> NativeResidencePermit.create().asDocument()
    }

fun List<IdCaptureDocument>.toNativeImpl(): NativeIdCaptureDocumentsSelection {
    // For example, [IdCard(r1), Passport(r1), DriverLicense(r2)] becomes {r1: {id card, passport},
    // r2: {driver license}}. An empty list yields an empty map.
    val map = HashMap<IdCaptureRegion, HashSet<NativeDocument>>().run {
        this@toNativeImpl.forEach {
            // Guarantees a set exists for the region, so the following `get` is always non-null.
            putIfAbsent(it.region, HashSet())
            get(it.region)?.add(it.toNativeDocument())
        }
        this
    }
    return NativeIdCaptureDocumentsSelection.create(map)
}

fun NativeIdCaptureDocumentsSelection.toPublicImpl(): List<IdCaptureDocument> {
    // The output order follows the map's and sets' iteration order, not the order of any earlier
    // input list.
    return selection.flatMap { (region, nativeDocuments) ->
        nativeDocuments.mapNotNull { nativeDocument ->
            when (nativeDocument.type) {
                IdCaptureDocumentType.ID_CARD -> IdCard(region)
                IdCaptureDocumentType.DRIVER_LICENSE -> DriverLicense(region)
                IdCaptureDocumentType.PASSPORT -> Passport(region)
                IdCaptureDocumentType.VISA_ICAO -> VisaIcao(region)
                // Built only from the native subtype; the surrounding `region` is not passed.
                IdCaptureDocumentType.REGION_SPECIFIC ->
                    RegionSpecific(
                        nativeDocument.asRegionSpecific().subtype
                    )
                IdCaptureDocumentType.RESIDENCE_PERMIT -> ResidencePermit(region)
                IdCaptureDocumentType.HEALTH_INSURANCE_CARD -> HealthInsuranceCard(region)
                else -> null
            }
        }
    }
}
