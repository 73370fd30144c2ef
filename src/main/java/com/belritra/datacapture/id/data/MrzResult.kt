package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeMrzResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * Each property reads from the native result on every access; passportDateOfExpiry builds a new
 * DateResult on each read.
 */
@Mockable
class MrzResult private constructor(private val nativeImpl: NativeMrzResult) {
    /**
     * The document code which specify document type and issuing state.
     */
    val documentCode: String
        get() = nativeImpl.documentCode

    /**
     * Flag to specify whether name was truncated during scanning.
     */
    val namesAreTruncated: Boolean
        get() = nativeImpl.namesAreTruncated

    /**
     * Optional data from first and second numbers in MRZ.
     */
    val optional: String?
        get() = nativeImpl.optional

    /**
     * Optional data from second number in MRZ.
     */
    val optional1: String?
        get() = nativeImpl.optional1

    /**
     * Raw captured MRZ.
     */
    val capturedMrz: String
        get() = nativeImpl.capturedMrz

    /**
     * ISO3 representation of passport issuer.
     */
    val passportIssuerIso: String?
        get() = nativeImpl.passportIssuerIso

    /**
     * Passport number.
     */
    val passportNumber: String?
        get() = nativeImpl.passportNumber

    /**
     * Expiry date of passport.
     */
    val passportDateOfExpiry: DateResult?
        get() = nativeImpl.passportDateOfExpiry?.toDateResult()

    /**
     * Personal  id number.
     */
    val personalIdNumber: String?
        get() = nativeImpl.personalIdNumber

    /**
     * Number of times ID document was renewed.
     */
    val renewalTimes: Int?
        get() = nativeImpl.renewalTimes

    /**
     * CN Code for issuing authority.
     */
    val issuingAuthorityCode: String?
        get() = nativeImpl.issuingAuthorityCode

    /**
     * Full name using simplified Chinese characters from GBK code page. Note: If some characters is not in GBK code
     * page, they will be omitted and you can check how many was omitted in omittedCharacterCountInGbkName property.
     */
    val fullNameSimplifiedChinese: String?
        get() = nativeImpl.fullNameSimplifiedChinese

    /**
     * Count of omitted characters from Chinese name which are not in GBK code page.
     */
    val omittedCharacterCountInGbkName: Int?
        get() = nativeImpl.omittedCharacterCountInGbkName

    /**
     * Count of omitted name parts.
     */
    val omittedNameCount: Int?
        get() = nativeImpl.omittedNameCount

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Uses `is`, so an instance of a subclass passes this check.
        if (other !is MrzResult) return false

        // All fourteen properties are compared; a property added here must also be added to
        // hashCode, or equal objects could hash differently.
        if (documentCode != other.documentCode) return false
        if (namesAreTruncated != other.namesAreTruncated) return false
        if (optional != other.optional) return false
        if (optional1 != other.optional1) return false
        if (capturedMrz != other.capturedMrz) return false
        if (passportIssuerIso != other.passportIssuerIso) return false
        if (passportNumber != other.passportNumber) return false
        // Each getter call yields a fresh DateResult, so this relies on DateResult value equality,
        // not identity.
        if (passportDateOfExpiry != other.passportDateOfExpiry) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (renewalTimes != other.renewalTimes) return false
        if (fullNameSimplifiedChinese != other.fullNameSimplifiedChinese) return false
        if (omittedCharacterCountInGbkName != other.omittedCharacterCountInGbkName) return false
        if (omittedNameCount != other.omittedNameCount) return false
        if (issuingAuthorityCode != other.issuingAuthorityCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts at 17 and folds in each field with 31; after the first step the result is 31 * 17
        // + documentCode.hashCode() = 527 + documentCode.hashCode().
        var result = 17
        result = 31 * result + documentCode.hashCode()
        // On the JVM, Boolean hashes to 1231 for true and 1237 for false.
        result = 31 * result + namesAreTruncated.hashCode()
        // A null optional field adds 0 at its step, which matches equals treating two nulls as
        // equal.
        result = 31 * result + (optional?.hashCode() ?: 0)
        result = 31 * result + (optional1?.hashCode() ?: 0)
        result = 31 * result + capturedMrz.hashCode()
        result = 31 * result + (passportIssuerIso?.hashCode() ?: 0)
        result = 31 * result + (passportNumber?.hashCode() ?: 0)
        result = 31 * result + (passportDateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (renewalTimes?.hashCode() ?: 0)
        result = 31 * result + (fullNameSimplifiedChinese?.hashCode() ?: 0)
        result = 31 * result + (omittedCharacterCountInGbkName?.hashCode() ?: 0)
        result = 31 * result + (omittedNameCount?.hashCode() ?: 0)
        // The field order must stay fixed; changing it changes every hash value but does not
        // affect equality.
        result = 31 * result + (issuingAuthorityCode?.hashCode() ?: 0)
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeMrzResult) = MrzResult(nativeImpl)
    }
}
