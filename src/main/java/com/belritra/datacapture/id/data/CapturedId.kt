package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.graphic.ImageBuffer
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.core.internal.sdk.extensions.toBase64
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.capture.DriverLicense
import com.belritra.datacapture.id.capture.HealthInsuranceCard
import com.belritra.datacapture.id.capture.IdCaptureDocument
import com.belritra.datacapture.id.capture.IdCard
import com.belritra.datacapture.id.capture.Passport
import com.belritra.datacapture.id.capture.RegionSpecific
import com.belritra.datacapture.id.capture.ResidencePermit
import com.belritra.datacapture.id.capture.VisaIcao
import com.belritra.datacapture.id.internal.module.toDateResult
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureFrameDataSerializer

/**
 * This object contains the fields of interest of a scanned document.
 */
@Mockable
class CapturedId(
    internal val nativeImpl: NativeCapturedId
) {

    /**
     * The barcode contained in the document, or null if nothing is present.
     */
    val barcode: BarcodeResult? by lazy {
        // Wrapped on first read and cached, so later reads return the same instance. This stays
        // null when the native object has no result. The mrz, viz and images properties follow the
        // same pattern.
        nativeImpl.barcodeResult?.let { BarcodeResult.forNativeImpl(it) }
    }

    /**
     * The MRZ data (aka <i>machine readable zone</i>), or null if nothing is present.
     */
    val mrz: MrzResult? by lazy {
        nativeImpl.mrzResult?.let { MrzResult.forNativeImpl(it) }
    }

    /**
     * The VIZ data (aka <i>visual inspection zone</i>), or null if nothing is present.
     */
    val viz: VizResult? by lazy {
        nativeImpl.vizResult?.let { VizResult.forNativeImpl(it) }
    }

    /**
     * The full and cropped images of the front or back side of a document.
     */
    val images: IdImages by lazy {
        // Unlike the other lazy results, this is never null, so equals and hashCode use it
        // directly.
        IdImages.forNativeImpl(nativeImpl.images)
    }

    /**
     * The street address of this person.
     */
    val address: String? get() = nativeImpl.address

    /**
     * The number of years this person is.
     */
    val age: Int? get() = nativeImpl.age

    /**
     * The birth date contained within the document.
     */
    val dateOfBirth: DateResult? get() = nativeImpl.dateOfBirth?.toDateResult()

    /**
     * The expiration date contained within the document.
     */
    val dateOfExpiry: DateResult? get() = nativeImpl.dateOfExpiry?.toDateResult()

    /**
     * The date when the document was issued.
     */
    val dateOfIssue: DateResult? get() = nativeImpl.dateOfIssue?.toDateResult()

    /**
     * The [IdCaptureDocument] object representing the document.
     */
    val document: IdCaptureDocument? get() = when (nativeImpl.documentType) {
        // Unlike the lazy results above, this is rebuilt on every read. Each case except
        // region-specific carries issuingCountry. Any type not listed yields null, which makes
        // every isX() check below return false.
        IdCaptureDocumentType.ID_CARD -> IdCard(issuingCountry)
        IdCaptureDocumentType.DRIVER_LICENSE -> DriverLicense(issuingCountry)
        IdCaptureDocumentType.PASSPORT -> Passport(issuingCountry)
        IdCaptureDocumentType.VISA_ICAO -> VisaIcao(issuingCountry)
        // Region-specific documents are identified by the native subtype rather than the issuing
        // country.
        IdCaptureDocumentType.REGION_SPECIFIC -> RegionSpecific(nativeImpl.documentSubtype)
        IdCaptureDocumentType.RESIDENCE_PERMIT -> ResidencePermit(issuingCountry)
        IdCaptureDocumentType.HEALTH_INSURANCE_CARD -> HealthInsuranceCard(issuingCountry)
        else -> null
    }

    /**
     * The additional numbers of the document.
     *
     * This field maps to the "VIZ:  Inspection System Number", "VIZ: Control number" or the
     * MRZ fields, depending on the type of document.
     *
     * The mapping is shown in the table below, by document type:
     * <table summary="Mapping of the documentAdditionalNumber field for the different document
     * types">
     *   <tr>
     *     <th>Document</th><th>VIZ</th><th>MRZ</th>
     *   </tr>
     *   <tr>
     *     <td>Arizona</td><td>Inspection System Number</td><td>n/a</td>
     *   </tr>
     *   <tr>
     *     <td>Lithuanian Driver's License</td><td>Control number of the driver's license</td>
     *     <td>n/a</td>
     *   </tr>
     *   <tr>
     *     <td>New York</td><td>Driver License Number (This is the card number)</td><td>n/a</td>
     *   </tr>
     *   <tr>
     *     <td>All other regions</td><td>n/a</td><td>MRZ optional data</td>
     *   </tr>
     * </table>
     */
    val documentAdditionalNumber: String? get() = nativeImpl.documentAdditionalNumber

    /**
     * The document number, without any form of check digit or serial number.
     */
    val documentNumber: String? get() = nativeImpl.documentNumber

    /**
     * The first name of this person.
     */
    val firstName: String? get() = nativeImpl.firstName

    /**
     * The full name of this person (its first name, last name and possibly secondary last name).
     * Note that it may not be accurate or complete if its subfields are not available,
     * instead [lastName], [firstName] and [secondaryLastName] should be used.
     *
     */
    val fullName: String get() = nativeImpl.fullName

    /**
     * The issuer of the document.
     *
     * This can be for example a country, a state or a place, depending on the document.
     */
    val issuingCountry: IdCaptureRegion get() = nativeImpl.issuingCountry

    /**
     * The ISO/IEC 3166-1 alpha-3 code for the country that issued the document.
     */
    val issuingCountryIso: String? get() = nativeImpl.issuingCountryIso

    /**
     * The last name of this person.
     */
    val lastName: String? get() = nativeImpl.lastName

    /**
     * The three letter ISO/IEC 3166-1 alpha-3 country code of the nationality.
     */
    val nationality: String? get() = nativeImpl.nationality

    /**
     * The secondary last name of this person.
     */
    val secondaryLastName: String? get() = nativeImpl.secondaryLastName

    /**
     * The M/F or "Male"/"Female" represented sex of this person.
     */
    val sex: String? get() = nativeImpl.sex

    /**
     * The status check of whether a US ID is compliant with the REAL ID Act.
     */
    val usRealIdStatus: UsRealIdStatus get() = nativeImpl.usRealIdStatus

    /**
     * Returns whether this identity card has an [dateOfExpiry] value that is already expired.
     *
     * For a more fine-grained check, [dateOfExpiry] should be consulted.
     */
    val isExpired: Boolean? get() = nativeImpl.isExpired

    /**
     * A null document, from an unmapped document type, counts as not a driver's license instead of
     * throwing.
     */
    fun isDriverLicense(): Boolean = document?.isDriverLicense ?: false

    fun isHealthInsuranceCard(): Boolean = document?.isHealthInsuranceCard ?: false

    fun isIdCard(): Boolean = document?.isIdCard ?: false

    fun isPassport(): Boolean = document?.isPassport ?: false

    /**
     * Unlike the other checks, this asks the native object directly with the given subtype instead
     * of going through document.
     */
    fun isRegionSpecific(subtype: RegionSpecificSubtype): Boolean {
        return nativeImpl.isRegionSpecific(subtype)
    }

    fun isResidencePermit(): Boolean {
        return document?.isResidencePermit ?: false
    }

    fun isVisaIcao(): Boolean {
        return document?.isVisaIcao ?: false
    }

    /**
     * Produces a string representation of the document, which includes, if available, the face image
     * embedded as a Base64 image and the other fields of interest.
     *
     * Any undefined fields will be empty strings in the resulting string.
     *
     * @return The string representation as a JSON string.
     */
    fun toJson(): String = nativeImpl.toJson(object : NativeIdCaptureFrameDataSerializer() {

        // Only frame images pass through here. The native buffer's width, height and planes are
        // copied into an ImageBuffer, turned into a Bitmap and Base64-encoded, so the image can be
        // embedded in the JSON string.
        override fun serialize(frameData: NativeFrameData): String {
            val imageBuffer = frameData.imageBuffer
            return ImageBuffer(imageBuffer.width, imageBuffer.height, imageBuffer.planes)
                .toBitmap()
                .toBase64()
        }
    })

    /**
     * Equality compares field values, not nativeImpl identity, so two wrappers of different native
     * objects with the same data are equal. documentAdditionalNumber and usRealIdStatus are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedId) return false

        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (secondaryLastName != other.secondaryLastName) return false
        if (fullName != other.fullName) return false
        if (sex != other.sex) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (age != other.age) return false
        if (nationality != other.nationality) return false
        if (address != other.address) return false
        if (document != other.document) return false
        if (issuingCountry != other.issuingCountry) return false
        if (issuingCountryIso != other.issuingCountryIso) return false
        if (documentNumber != other.documentNumber) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        if (isExpired != other.isExpired) return false
        if (dateOfIssue != other.dateOfIssue) return false
        if (barcode != other.barcode) return false
        if (mrz != other.mrz) return false
        if (viz != other.viz) return false
        if (images != other.images) return false

        return true
    }

    /**
     * This must hash exactly the fields compared in equals. A field added to only one of the two
     * breaks hash-based collections.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (secondaryLastName?.hashCode() ?: 0)
        // fullName, issuingCountry and images are non-null and hashed directly. Null fields
        // contribute 0.
        result = 31 * result + fullName.hashCode()
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (age?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (document?.hashCode() ?: 0)
        result = 31 * result + issuingCountry.hashCode()
        result = 31 * result + (issuingCountryIso?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (isExpired?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (barcode?.hashCode() ?: 0)
        result = 31 * result + (mrz?.hashCode() ?: 0)
        result = 31 * result + (viz?.hashCode() ?: 0)
        result = 31 * result + images.hashCode()
        return result
    }

    /**
     * fromJson parses the string into a JsonValue before the native side builds the object.
     */
    companion object {

        /**
         * Hidden from Java callers. Kotlin code in the module uses this to wrap a native result.
         */
        @JvmSynthetic
        internal fun forNativeImpl(nativeImpl: NativeCapturedId) = CapturedId(nativeImpl)

        /**
         * Use this method to deserialize a [CapturedId] in a new
         * [com.belritra.datacapture.id.capture.IdCaptureListener] callback.
         *
         * With this method, only the face image can't be deserialized.
         *
         * If any of the [DateResult] fields cannot be deserialized to [DateResult], then they will
         * defaulted to [DateResult]s with `zero` fields.
         *
         * @param jsonData The json representation as a string
         */
        @JvmStatic
        fun fromJson(
            jsonData: String
        ) = CapturedId(
            NativeCapturedId.createFromJsonValue(JsonValue(jsonData)._impl())
        )
    }
}
