package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeVizResult

/**
 * Data read from the visual inspection zone of a document.
 */
@Mockable
class VizResult private constructor(internal val nativeImpl: NativeVizResult) {

    /**
     * The full name of the holder (all of the name parts: first name, middle name, last name).
     */
    val fullName: String
        get() = nativeImpl.fullName

    /**
     * The first name of the holder.
     */
    val firstName: String?
        get() = nativeImpl.firstName

    /**
     * The last name of the holder (also known as surname).
     */
    val lastName: String?
        get() = nativeImpl.lastName

    /**
     * The secondary last name of the holder.
     */
    val secondaryLastName: String?
        get() = nativeImpl.secondaryLastName

    /**
     * The sides of the document that were captured.
     */
    val capturedSides: CapturedSides
        get() = nativeImpl.capturedSides

    /**
     * Specifies whether the scanned document supports back side capture.
     */
    val isBackSideCaptureSupported: Boolean
        get() = nativeImpl.isBackSideCaptureSupported

    /**
     * The document additional number.
     */
    val documentAdditionalNumber: String?
        get() = nativeImpl.documentAdditionalNumber

    /**
     * The fathers name.
     */
    val fathersName: String?
        get() = nativeImpl.fathersName

    /**
     * The holder's marital status.
     */
    val maritalStatus: String?
        get() = nativeImpl.maritalStatus

    /**
     * Driver license details.
     */
    val drivingLicenseDetails: DrivingLicenseDetails?
        get() = nativeImpl.drivingLicenseDetails?.let { DrivingLicenseDetails.forNativeImpl(it) }

    /**
     * The National additional name information.
     */
    val additionalNameInformation: String?
        get() = nativeImpl.additionalNameInformation

    /**
     * The National additional address information.
     */
    val additionalAddressInformation: String?
        get() = nativeImpl.additionalAddressInformation

    /**
     * The place of birth.
     */
    val placeOfBirth: String?
        get() = nativeImpl.placeOfBirth

    /**
     * The race.
     */
    val race: String?
        get() = nativeImpl.race

    /**
     * The religion.
     */
    val religion: String?
        get() = nativeImpl.religion

    /**
     * The profession.
     */
    val profession: String?
        get() = nativeImpl.profession

    /**
     * The residential status.
     */
    val residentialStatus: String?
        get() = nativeImpl.residentialStatus

    /**
     * The employers name or occupation.
     */
    val employer: String?
        get() = nativeImpl.employer

    /**
     * The personal ID number.
     */
    val personalIdNumber: String?
        get() = nativeImpl.personalIdNumber

    /**
     * The issuing jurisdiction ISO.
     */
    val issuingJurisdictionIso: String?
        get() = nativeImpl.issuingJurisdictionIso

    /**
     * The passport number.
     */
    val passportNumber: String?
        get() = nativeImpl.passportNumber

    /**
     * The visa number.
     */
    val visaNumber: String?
        get() = nativeImpl.visaNumber

    /**
     * The issuing jurisdiction.
     */
    val issuingJurisdiction: String?
        get() = nativeImpl.issuingJurisdiction

    /**
     * The issuing authority.
     */
    val issuingAuthority: String?
        get() = nativeImpl.issuingAuthority

    /**
     * The sponsor.
     */
    val sponsor: String?
        get() = nativeImpl.sponsor

    /**
     * The holders blood type.
     */
    val bloodType: String?
        get() = nativeImpl.bloodType

    /**
     * The mother's name.
     */
    val mothersName: String?
        get() = nativeImpl.mothersName

    /**
     * Equality compares every public field read from the native object, not the nativeImpl
     * reference, so two separate results holding identical data are equal. A property left out of
     * both this check and hashCode cannot make two results differ.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        // Any other type, including null, is unequal.
        !is VizResult -> false
        else -> {
            // Nullable fields compare with ==, so two nulls are equal and null never equals a
            // present value.
            capturedSides == other.capturedSides &&
                    isBackSideCaptureSupported == other.isBackSideCaptureSupported &&
                    additionalAddressInformation == other.additionalAddressInformation &&
                    additionalNameInformation == other.additionalNameInformation &&
                    placeOfBirth == other.placeOfBirth &&
                    race == other.race &&
                    religion == other.religion &&
                    profession == other.profession &&
                    maritalStatus == other.maritalStatus &&
                    residentialStatus == other.residentialStatus &&
                    employer == other.employer &&
                    personalIdNumber == other.personalIdNumber &&
                    documentAdditionalNumber == other.documentAdditionalNumber &&
                    issuingJurisdiction == other.issuingJurisdiction &&
                    issuingJurisdictionIso == other.issuingJurisdictionIso &&
                    issuingAuthority == other.issuingAuthority &&
                    bloodType == other.bloodType &&
                    sponsor == other.sponsor &&
                    mothersName == other.mothersName &&
                    fathersName == other.fathersName &&
                    drivingLicenseDetails == other.drivingLicenseDetails &&
                    firstName == other.firstName &&
                    lastName == other.lastName &&
                    secondaryLastName == other.secondaryLastName &&
                    fullName == other.fullName &&
                    visaNumber == other.visaNumber &&
                    passportNumber == other.passportNumber
        }
    }

    /**
     * Hashes exactly the fields used by equals, so equal results share a hash. The field order
     * here is part of the value, and swapping two lines changes every hash.
     */
    override fun hashCode(): Int {
        // The hash starts at 17, and each step multiplies by 31 and adds one field hash. Int
        // overflow wraps silently. After the first field with hash h, the value is 527 + h.
        var result = 17
        result = 31 * result + capturedSides.hashCode()
        result = 31 * result + isBackSideCaptureSupported.hashCode()
        // For a null String? the Kotlin hashCode extension gives 0, so an absent field still
        // advances the value: a null here just multiplies the previous result by 31.
        result = 31 * result + additionalNameInformation.hashCode()
        result = 31 * result + additionalAddressInformation.hashCode()
        result = 31 * result + placeOfBirth.hashCode()
        result = 31 * result + race.hashCode()
        result = 31 * result + religion.hashCode()
        result = 31 * result + profession.hashCode()
        result = 31 * result + maritalStatus.hashCode()
        result = 31 * result + residentialStatus.hashCode()
        result = 31 * result + employer.hashCode()
        result = 31 * result + personalIdNumber.hashCode()
        result = 31 * result + documentAdditionalNumber.hashCode()
        result = 31 * result + issuingJurisdiction.hashCode()
        result = 31 * result + issuingJurisdictionIso.hashCode()
        result = 31 * result + issuingAuthority.hashCode()
        result = 31 * result + bloodType.hashCode()
        result = 31 * result + sponsor.hashCode()
        result = 31 * result + mothersName.hashCode()
        result = 31 * result + fathersName.hashCode()
        // drivingLicenseDetails builds a new wrapper on each read, so both this hash and the
        // equals check depend on DrivingLicenseDetails defining them by value.
        result = 31 * result + drivingLicenseDetails.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + secondaryLastName.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + visaNumber.hashCode()
        result = 31 * result + passportNumber.hashCode()
        return result
    }

    /**
     * The constructor is private, so a VizResult exists only by wrapping a native result through
     * this module-internal factory.
     */
    companion object {
        internal fun forNativeImpl(nativeImpl: NativeVizResult) =
            VizResult(nativeImpl)
    }
}
