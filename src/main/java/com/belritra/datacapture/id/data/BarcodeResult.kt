package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeBarcodeResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * `BarcodeResult` contains the data needed to display parsed information of the code, located in the back of the source document.
 */
@Mockable
class BarcodeResult private constructor(
    @get:JvmSynthetic
    internal val nativeImpl: NativeBarcodeResult,
) {
    /**
     * The Issuer Identification Number of the document.
     */
    val iin: String?
        get() = nativeImpl.iin

    /**
     * The `DateResult` that expresses the revision date of the document.
     */
    val cardRevisionDate: DateResult?
        get() = nativeImpl.cardRevisionDate?.toDateResult()

    /**
     * The `String` that expresses the hair color of the document owner.
     */
    val hairColor: String?
        get() = nativeImpl.hairColor

    /**
     * The `String` that expresses the eye color of the document owner.
     */
    val eyeColor: String?
        get() = nativeImpl.eyeColor

    /**
     * The `String` that expresses the name of the issuing jurisdiction of the document.
     */
    val issuingJurisdiction: String?
        get() = nativeImpl.issuingJurisdiction

    /**
     * The `String` that expresses the ISO name of the issuing jurisdiction of the document.
     */
    val issuingJurisdictionIso: String?
        get() = nativeImpl.issuingJurisdictionIso

    /**
     * The `String` that expresses the name of the country where the document owner was born.
     */
    val countryOfBirth: String?
        get() = nativeImpl.countryOfBirth

    /**
     * The `String` that expresses the ISO name of the country where the document owner was born.
     */
    val countryOfBirthIso: String?
        get() = nativeImpl.countryOfBirthIso

    /**
     * The `String` that expresses the name of the place where the document owner was born.
     */
    val placeOfBirth: String?
        get() = nativeImpl.placeOfBirth

    /**
     * The integer that expresses the height of the document owner in centimeters.
     */
    val heightCm: Int?
        get() = nativeImpl.heightCm

    /**
     * The integer that expresses the height of the document owner in inches.
     */
    val heightInch: Int?
        get() = nativeImpl.heightInch

    /**
     * The `String` that expresses the blood type of the document owner.
     */
    val bloodType: String?
        get() = nativeImpl.bloodType

    /**
     * The `String` that expresses the race of the document owner.
     */
    val race: String?
        get() = nativeImpl.race

    /**
     * The `String` that expresses the middle name of the document owner.
     */
    val middleName: String?
        get() = nativeImpl.middleName

    /**
     * The `String` that expresses the first name of the document owner.
     */
    val firstNameWithoutMiddleName: String?
        get() = nativeImpl.firstNameWithoutMiddleName

    /**
     * The `String` that expresses the document owner truncation status of the `firstNameWithoutMiddleName` field.
     */
    val firstNameTruncation: String?
        get() = nativeImpl.firstNameTruncation

    /**
     * The `String` that expresses the document owner truncation status of the `middleName` field.
     */
    val middleNameTruncation: String?
        get() = nativeImpl.middleNameTruncation

    /**
     * The `String` that expresses the document owner truncation status of the last name.
     */
    val lastNameTruncation: String?
        get() = nativeImpl.lastNameTruncation

    /**
     * The list of `VehicleRestriction` that contains the driving restriction details.
     */
    val vehicleRestrictions: List<VehicleRestriction>
        get() = (nativeImpl.vehicleRestrictions ?: emptyList())
            .map { VehicleRestriction.forNativeImpl(it) }

    /**
     * The list of integers that contains the driving restriction codes.
     */
    val driverRestrictionCodes: List<Int>
        get() = nativeImpl.driverRestrictionCodes ?: emptyList()

    /**
     * The `String` that expresses the name suffix of the driver.
     */
    val driverNameSuffix: String?
        get() = nativeImpl.driverNameSuffix

    /**
     * The `String` that expresses the name prefix of the driver.
     */
    val driverNamePrefix: String?
        get() = nativeImpl.driverNamePrefix

    /**
     * The `String` that expresses the endorsement information of the driver.
     */
    val endorsementsCode: String?
        get() = nativeImpl.endorsementsCode

    /**
     * The `String` that expresses the vehicle class information of the driver.
     */
    val vehicleClass: String?
        get() = nativeImpl.vehicleClass

    /**
     * The `String` that expresses the restrictions code of the document.
     */
    val restrictionsCode: String?
        get() = nativeImpl.restrictionsCode

    /**
     * The `String` that expresses the document owner's EDI person identifier.
     */
    val ediPersonIdentifier: String?
        get() = nativeImpl.ediPersonIdentifier

    /**
     * The `String` that expresses the document owner's identification type.
     */
    val identificationType: String?
        get() = nativeImpl.identificationType

    /**
     * The `String` that expresses the document owner's personnel category code.
     */
    val personnelCategoryCode: String?
        get() = nativeImpl.personnelCategoryCode

    /**
     * The `String` that expresses the name of the sponsor of the document owner.
     */
    val sponsorName: String?
        get() = nativeImpl.sponsorName

    /**
     * The integer that expresses the family sequence number of the document owner.
     */
    val familySequenceNumber: Int?
        get() = nativeImpl.familySequenceNumber

    /**
     * The `String` that expresses the document owner's relationship to the sponsor.
     */
    val relationshipDescription: String?
        get() = nativeImpl.relationshipDescription

    /**
     * The representation of the `String` that expresses the relationship code of the document.
     */
    val relationshipCode: String?
        get() = nativeImpl.relationshipCode

    /**
     * The `String` that expresses the person designator type of the document owner.
     */
    val personDesignatorTypeCode: String?
        get() = nativeImpl.personDesignatorTypeCode

    /**
     * The integer that expresses the person designator document of the document owner.
     */
    val personDesignatorDocument: Int?
        get() = nativeImpl.personDesignatorDocument

    /**
     * The integer that expresses the DEERS dependent suffix code of the document owner.
     */
    val deersDependentSuffixCode: Int?
        get() = nativeImpl.deersDependentSuffixCode

    /**
     * The `String` that expresses the DEERS dependent suffix description of the document owner.
     */
    val deersDependentSuffixDescription: String?
        get() = nativeImpl.deersDependentSuffixDescription

    /**
     * The `String` that expresses the Civilian Health Care flag code of the document owner.
     */
    val civilianHealthCareFlagCode: String?
        get() = nativeImpl.civilianHealthCareFlagCode

    /**
     * The `String` that expresses the Civilian Health Care flag description of the document owner.
     */
    val civilianHealthCareFlagDescription: String?
        get() = nativeImpl.civilianHealthCareFlagDescription

    /**
     * The `String` that expresses the MWR flag code of the document owner.
     */
    val mwrFlagCode: String?
        get() = nativeImpl.mwrFlagCode

    /**
     * The `String` that expresses the MWR flag description of the document owner.
     */
    val mwrFlagDescription: String?
        get() = nativeImpl.mwrFlagDescription

    /**
     * The `String` that expresses the Direct Care flag code of the document owner.
     */
    val directCareFlagCode: String?
        get() = nativeImpl.directCareFlagCode

    /**
     * The `String` that expresses the Direct Care flag description of the document owner.
     */
    val directCareFlagDescription: String?
        get() = nativeImpl.directCareFlagDescription

    /**
     * The `DateResult` that expresses the CHAMPUS effective date of the document owner.
     */
    val champusEffectiveDate: DateResult?
        get() = nativeImpl.champusEffectiveDate?.toDateResult()

    /**
     * The `DateResult` that expresses the CHAMPUS expiry date of the document owner.
     */
    val champusExpiryDate: DateResult?
        get() = nativeImpl.champusExpiryDate?.toDateResult()

    /**
     * The `String` that expresses the citizenship status of the document owner.
     */
    val citizenshipStatus: String?
        get() = nativeImpl.citizenshipStatus

    /**
     * The `String` that expresses the Geneva Convention category of the document.
     */
    val genevaConventionCategory: String?
        get() = nativeImpl.genevaConventionCategory

    /**
     * The `String` that expresses the status code of the document.
     */
    val statusCode: String?
        get() = nativeImpl.statusCode

    /**
     * The `String` that expresses the description of the status code.
     */
    val statusCodeDescription: String?
        get() = nativeImpl.statusCodeDescription

    /**
     * The `String` that expresses the document owner's pay plan.
     */
    val payPlanCode: String?
        get() = nativeImpl.payPlanCode

    /**
     * The `String` that expresses the document owner's pay plan grade code.
     */
    val payPlanGradeCode: String?
        get() = nativeImpl.payPlanGradeCode

    /**
     * The `String` that expresses the document owner's pay grade.
     */
    val payGrade: String?
        get() = nativeImpl.payGrade

    /**
     * The `String` that expresses the document owner's rank.
     */
    val rank: String?
        get() = nativeImpl.rank

    /**
     * The `String` that expresses the security code of the document.
     */
    val securityCode: String?
        get() = nativeImpl.securityCode

    /**
     * The `String` that expresses the service code of the document owner.
     */
    val serviceCode: String?
        get() = nativeImpl.serviceCode

    /**
     * The `String` that expresses the card instance identifier of the document.
     */
    val cardInstanceIdentifier: String?
        get() = nativeImpl.cardInstanceIdentifier

    /**
     * The `String` which is an encoded image of the document owner's face.
     */
    val jpegData: String?
        get() = nativeImpl.jpegData

    /**
     * The `String` that expresses the middle initial of the document owner.
     */
    val personMiddleInitial: String?
        get() = nativeImpl.personMiddleInitial

    /**
     * The `Integer` that expresses the weight of the document owner in lbs.
     */
    val weightLbs: Int?
        get() = nativeImpl.weightLbs

    /**
     * The `Integer` that expresses the weight of the document owner in kgs.
     */
    val weightKg: Int?
        get() = nativeImpl.weightKg

    /**
     * The `String` that expresses the exchange flag code of the document owner.
     */
    val exchangeFlagCode: String?
        get() = nativeImpl.exchangeFlagCode

    /**
     * The `String` that expresses the exchange flag description of the document owner.
     */
    val exchangeFlagDescription: String?
        get() = nativeImpl.exchangeFlagDescription

    /**
     * The `String` that expresses the commissary flag code of the document owner.
     */
    val commissaryFlagCode: String?
        get() = nativeImpl.commissaryFlagCode

    /**
     * The `String` that expresses the commissary flag description of the document owner.
     */
    val commissaryFlagDescription: String?
        get() = nativeImpl.commissaryFlagDescription

    /**
     * The `String` that expresses the branch of service of the document owner.
     */
    val branchOfService: String?
        get() = nativeImpl.branchOfService

    /**
     * The `String` that expresses the raw data of the code.
     */
    val rawData: String?
        get() = nativeImpl.rawData

    /**
     * The `String` that expresses the Personnel Entitlement Condition Type of the document.
     */
    val personnelEntitlementConditionType: String?
        get() = nativeImpl.personnelEntitlementConditionType

    /**
     * The `String` that expresses what type of Personal Identification Number this is.
     */
    val personalIdNumberType: String?
        get() = nativeImpl.personalIdNumberType

    /**
     * The `String` that expresses the personal identification number of the document owner.
     */
    val personalIdNumber: String?
        get() = nativeImpl.personalIdNumber

    /**
     * The integer that expresses the jurisdiction version of the document.
     */
    val jurisdictionVersion: Int?
        get() = nativeImpl.jurisdictionVersion

    /**
     * The `String` that expresses the other family names by which the driver is known.
     */
    val aliasFamilyName: String?
        get() = nativeImpl.aliasFamilyName

    /**
     * The `String` that expresses the other given names by which the driver is known.
     */
    val aliasGivenName: String?
        get() = nativeImpl.aliasGivenName

    /**
     * The `String` that expresses the name suffix by which the driver is known.
     */
    val aliasSuffixName: String?
        get() = nativeImpl.aliasSuffixName

    /**
     * The `String` that expresses the form number of the document.
     */
    val formNumber: String?
        get() = nativeImpl.formNumber

    /**
     * The `String` that expresses the version of the document.
     */
    val version: String?
        get() = nativeImpl.version

    /**
     * The `String` that expresses the discriminator of the document.
     */
    val documentDiscriminatorNumber: String?
        get() = nativeImpl.documentDiscriminatorNumber

    /**
     * The `String` that expresses whether the document is original or a copy.
     */
    val documentCopy: String?
        get() = nativeImpl.documentCopy

    /**
     * The `String` that expresses the license country of issue.
     */
    val licenseCountryOfIssue: String?
        get() = nativeImpl.licenseCountryOfIssue

    /**
     * The `ProfessionalDrivingPermit` of the document owner.
     */
    val professionalDrivingPermit: ProfessionalDrivingPermit?
        get() = nativeImpl.professionalDrivingPermit?.let { ProfessionalDrivingPermit.forNativeImpl(it) }

    /**
     * The AAMVA version of the document.
     */
    val aamvaVersion: Int?
        get() = nativeImpl.aamvaVersion

    /**
     * The `Boolean` flag that expresses if the document is RealID compliant.
     */
    val isRealId: Boolean?
        get() = nativeImpl.isRealId

    /**
     * The `Map` of all available data elements of the code.
     */
    val barcodeDataElements: Map<String, String>
        get() = nativeImpl.dictionary.orEmpty().toMap()

    /**
     * The integer that expresses the sponsor's person designator identifier.
     */
    val sponsorPersonDesignatorIdentifier: Int?
        get() = nativeImpl.sponsorPersonDesignatorIdentifier

    /**
     * The `String` that expresses the sponsor flag.
     */
    val sponsorFlag: String?
        get() = nativeImpl.sponsorFlag

    /**
     * The `List<String>` that expresses the categories of the document.
     */
    val categories: List<String>
        get() = nativeImpl.categories ?: emptyList()

    /**
     * Two results are equal only when they wrap equal nativeImpl values and every exposed field
     * matches. The fields are computed getters, so each comparison reads through nativeImpl again
     * and rebuilds wrapped values such as dates, restriction lists and the permit on every call.
     */
    override fun equals(other: Any?): Boolean {
        // The same instance returns true before any getter reads through nativeImpl.
        if (this === other) return true
        // Requires the exact same class, so an instance of a subclass never equals one of the
        // plain class, which keeps equals symmetric. A null other also fails here.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, since the class check above passed.
        other as BarcodeResult

        // Checked first, so results wrapping unequal nativeImpl values return false before any
        // getter is called. The field checks below run only when nativeImpl already compares
        // equal.
        if (nativeImpl != other.nativeImpl) return false
        if (aamvaVersion != other.aamvaVersion) return false
        if (aliasFamilyName != other.aliasFamilyName) return false
        if (aliasGivenName != other.aliasGivenName) return false
        if (aliasSuffixName != other.aliasSuffixName) return false
        if (bloodType != other.bloodType) return false
        if (branchOfService != other.branchOfService) return false
        if (cardInstanceIdentifier != other.cardInstanceIdentifier) return false
        // The DateResult fields are converted anew on each read, so this compares two separate
        // objects through DateResult's equals.
        if (cardRevisionDate != other.cardRevisionDate) return false
        // When nativeImpl holds null, categories, driverRestrictionCodes and vehicleRestrictions
        // read as empty lists, so a null list and an empty list compare equal here. List equality
        // is ordered, so the same items in another order do not match.
        if (categories != other.categories) return false
        if (champusEffectiveDate != other.champusEffectiveDate) return false
        if (champusExpiryDate != other.champusExpiryDate) return false
        if (citizenshipStatus != other.citizenshipStatus) return false
        if (civilianHealthCareFlagCode != other.civilianHealthCareFlagCode) return false
        if (civilianHealthCareFlagDescription != other.civilianHealthCareFlagDescription) return false
        if (commissaryFlagCode != other.commissaryFlagCode) return false
        if (commissaryFlagDescription != other.commissaryFlagDescription) return false
        if (countryOfBirth != other.countryOfBirth) return false
        if (countryOfBirthIso != other.countryOfBirthIso) return false
        if (deersDependentSuffixCode != other.deersDependentSuffixCode) return false
        if (deersDependentSuffixDescription != other.deersDependentSuffixDescription) return false
        if (directCareFlagCode != other.directCareFlagCode) return false
        if (directCareFlagDescription != other.directCareFlagDescription) return false
        if (documentCopy != other.documentCopy) return false
        if (documentDiscriminatorNumber != other.documentDiscriminatorNumber) return false
        if (driverNamePrefix != other.driverNamePrefix) return false
        if (driverNameSuffix != other.driverNameSuffix) return false
        if (driverRestrictionCodes != other.driverRestrictionCodes) return false
        if (ediPersonIdentifier != other.ediPersonIdentifier) return false
        if (endorsementsCode != other.endorsementsCode) return false
        if (exchangeFlagCode != other.exchangeFlagCode) return false
        if (exchangeFlagDescription != other.exchangeFlagDescription) return false
        if (eyeColor != other.eyeColor) return false
        if (familySequenceNumber != other.familySequenceNumber) return false
        if (firstNameTruncation != other.firstNameTruncation) return false
        if (firstNameWithoutMiddleName != other.firstNameWithoutMiddleName) return false
        if (formNumber != other.formNumber) return false
        if (genevaConventionCategory != other.genevaConventionCategory) return false
        if (hairColor != other.hairColor) return false
        if (heightCm != other.heightCm) return false
        if (heightInch != other.heightInch) return false
        if (iin != other.iin) return false
        if (identificationType != other.identificationType) return false
        if (issuingJurisdiction != other.issuingJurisdiction) return false
        if (issuingJurisdictionIso != other.issuingJurisdictionIso) return false
        if (jpegData != other.jpegData) return false
        if (jurisdictionVersion != other.jurisdictionVersion) return false
        if (lastNameTruncation != other.lastNameTruncation) return false
        if (licenseCountryOfIssue != other.licenseCountryOfIssue) return false
        if (middleName != other.middleName) return false
        if (middleNameTruncation != other.middleNameTruncation) return false
        if (mwrFlagCode != other.mwrFlagCode) return false
        if (mwrFlagDescription != other.mwrFlagDescription) return false
        if (payGrade != other.payGrade) return false
        if (payPlanCode != other.payPlanCode) return false
        if (payPlanGradeCode != other.payPlanGradeCode) return false
        if (personDesignatorDocument != other.personDesignatorDocument) return false
        if (personDesignatorTypeCode != other.personDesignatorTypeCode) return false
        if (personMiddleInitial != other.personMiddleInitial) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (personalIdNumberType != other.personalIdNumberType) return false
        if (personnelCategoryCode != other.personnelCategoryCode) return false
        if (personnelEntitlementConditionType != other.personnelEntitlementConditionType) return false
        if (placeOfBirth != other.placeOfBirth) return false
        if (professionalDrivingPermit != other.professionalDrivingPermit) return false
        if (race != other.race) return false
        if (rank != other.rank) return false
        if (rawData != other.rawData) return false
        if (relationshipCode != other.relationshipCode) return false
        if (relationshipDescription != other.relationshipDescription) return false
        if (restrictionsCode != other.restrictionsCode) return false
        if (securityCode != other.securityCode) return false
        if (serviceCode != other.serviceCode) return false
        if (sponsorFlag != other.sponsorFlag) return false
        if (sponsorName != other.sponsorName) return false
        if (sponsorPersonDesignatorIdentifier != other.sponsorPersonDesignatorIdentifier) return false
        if (statusCode != other.statusCode) return false
        if (statusCodeDescription != other.statusCodeDescription) return false
        if (vehicleClass != other.vehicleClass) return false
        // Each read maps the native items to new VehicleRestriction wrappers, so this compares two
        // separate lists element by element through VehicleRestriction's equals.
        if (vehicleRestrictions != other.vehicleRestrictions) return false
        if (version != other.version) return false
        if (weightKg != other.weightKg) return false
        if (weightLbs != other.weightLbs) return false
        if (isRealId != other.isRealId) return false
        // barcodeDataElements is copied into a new map on each read; map equality looks only at
        // keys and values, not at entry order.
        if (barcodeDataElements != other.barcodeDataElements) return false

        // This is reached only when nativeImpl and every listed field match. Any field hashed in
        // hashCode must also be compared above, or two equal results could hash differently, so a
        // new field belongs in both places.
        return true
    }

    /**
     * Folds in the same values that equals compares, in the same order, so equal results get the
     * same hash as long as nativeImpl's own hashCode agrees with its equals. Each step is result =
     * 31 * result + hash of the field, and Int overflow wraps silently. For example, if nativeImpl
     * hashes to 1 and aamvaVersion is 10, result becomes 31 * 1 + 10 = 41; a null aliasFamilyName
     * then gives 31 * 41 + 0 = 1271.
     */
    override fun hashCode(): Int {
        // Seeded with nativeImpl's hash because equals requires nativeImpl to match before any
        // other field counts.
        var result = nativeImpl.hashCode()
        // Nullable Int fields are added as their plain value, with null counted as 0, so null and
        // 0 hash alike while equals still tells them apart.
        result = 31 * result + (aamvaVersion ?: 0)
        result = 31 * result + (aliasFamilyName?.hashCode() ?: 0)
        result = 31 * result + (aliasGivenName?.hashCode() ?: 0)
        result = 31 * result + (aliasSuffixName?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (branchOfService?.hashCode() ?: 0)
        result = 31 * result + (cardInstanceIdentifier?.hashCode() ?: 0)
        result = 31 * result + (cardRevisionDate?.hashCode() ?: 0)
        // List fields never read as null here, because the getters substitute an empty list, so
        // they need no null guard, and an absent list hashes the same as an empty one.
        result = 31 * result + categories.hashCode()
        result = 31 * result + (champusEffectiveDate?.hashCode() ?: 0)
        result = 31 * result + (champusExpiryDate?.hashCode() ?: 0)
        result = 31 * result + (citizenshipStatus?.hashCode() ?: 0)
        result = 31 * result + (civilianHealthCareFlagCode?.hashCode() ?: 0)
        result = 31 * result + (civilianHealthCareFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (commissaryFlagCode?.hashCode() ?: 0)
        result = 31 * result + (commissaryFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (countryOfBirth?.hashCode() ?: 0)
        result = 31 * result + (countryOfBirthIso?.hashCode() ?: 0)
        result = 31 * result + (deersDependentSuffixCode ?: 0)
        result = 31 * result + (deersDependentSuffixDescription?.hashCode() ?: 0)
        result = 31 * result + (directCareFlagCode?.hashCode() ?: 0)
        result = 31 * result + (directCareFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (documentCopy?.hashCode() ?: 0)
        result = 31 * result + (documentDiscriminatorNumber?.hashCode() ?: 0)
        result = 31 * result + (driverNamePrefix?.hashCode() ?: 0)
        result = 31 * result + (driverNameSuffix?.hashCode() ?: 0)
        result = 31 * result + driverRestrictionCodes.hashCode()
        result = 31 * result + (ediPersonIdentifier?.hashCode() ?: 0)
        result = 31 * result + (endorsementsCode?.hashCode() ?: 0)
        result = 31 * result + (exchangeFlagCode?.hashCode() ?: 0)
        result = 31 * result + (exchangeFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (eyeColor?.hashCode() ?: 0)
        result = 31 * result + (familySequenceNumber ?: 0)
        result = 31 * result + (firstNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (firstNameWithoutMiddleName?.hashCode() ?: 0)
        result = 31 * result + (formNumber?.hashCode() ?: 0)
        result = 31 * result + (genevaConventionCategory?.hashCode() ?: 0)
        result = 31 * result + (hairColor?.hashCode() ?: 0)
        result = 31 * result + (heightCm ?: 0)
        result = 31 * result + (heightInch ?: 0)
        result = 31 * result + (iin?.hashCode() ?: 0)
        result = 31 * result + (identificationType?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (jpegData?.hashCode() ?: 0)
        result = 31 * result + (jurisdictionVersion ?: 0)
        result = 31 * result + (lastNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (licenseCountryOfIssue?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (middleNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (mwrFlagCode?.hashCode() ?: 0)
        result = 31 * result + (mwrFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (payGrade?.hashCode() ?: 0)
        result = 31 * result + (payPlanCode?.hashCode() ?: 0)
        result = 31 * result + (payPlanGradeCode?.hashCode() ?: 0)
        result = 31 * result + (personDesignatorDocument ?: 0)
        result = 31 * result + (personDesignatorTypeCode?.hashCode() ?: 0)
        result = 31 * result + (personMiddleInitial?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumberType?.hashCode() ?: 0)
        result = 31 * result + (personnelCategoryCode?.hashCode() ?: 0)
        result = 31 * result + (personnelEntitlementConditionType?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (professionalDrivingPermit?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (rank?.hashCode() ?: 0)
        result = 31 * result + (rawData?.hashCode() ?: 0)
        result = 31 * result + (relationshipCode?.hashCode() ?: 0)
        result = 31 * result + (relationshipDescription?.hashCode() ?: 0)
        result = 31 * result + (restrictionsCode?.hashCode() ?: 0)
        result = 31 * result + (securityCode?.hashCode() ?: 0)
        result = 31 * result + (serviceCode?.hashCode() ?: 0)
        result = 31 * result + (sponsorFlag?.hashCode() ?: 0)
        result = 31 * result + (sponsorName?.hashCode() ?: 0)
        result = 31 * result + (sponsorPersonDesignatorIdentifier ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (statusCodeDescription?.hashCode() ?: 0)
        result = 31 * result + (vehicleClass?.hashCode() ?: 0)
        result = 31 * result + vehicleRestrictions.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (weightKg ?: 0)
        result = 31 * result + (weightLbs ?: 0)
        // Boolean hashing gives different values for true and false, and a null flag counts as 0.
        result = 31 * result + (isRealId?.hashCode() ?: 0)
        // The map's hash depends only on its entries, not their order, which matches the
        // order-free comparison in equals.
        result = 31 * result + barcodeDataElements.hashCode()
        return result
    }

    /**
     * The only way to build a BarcodeResult, since the constructor is private. Each call creates a
     * new wrapper around the given nativeImpl.
     */
    companion object {
        /**
         * Hides the factory from Java callers, so only Kotlin code inside the module can create
         * results.
         */
        @JvmSynthetic
        internal fun forNativeImpl(nativeImpl: NativeBarcodeResult): BarcodeResult =
            BarcodeResult(nativeImpl)
    }
}
