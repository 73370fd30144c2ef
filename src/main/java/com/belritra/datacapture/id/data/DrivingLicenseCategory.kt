package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.toDateResult
import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseCategory

/**
 * Represents a Category of vehicle that can be driven with a Driving license.
 *
 * An instance of the [DrivingLicenseCategory] consists of the [code] and the optional [dateOfIssue]
 * and [dateOfExpiry] fields.
 */
class DrivingLicenseCategory private constructor(
    private val nativeImpl: NativeDrivingLicenseCategory
) {
    /**
     * The code of category of vehicles that can be driven (such as "B").
     */
    val code: String get() = nativeImpl.code

    /**
     * The date when this specific category expires.
     */
    val dateOfExpiry: DateResult? get() = nativeImpl.dateOfExpiry?.toDateResult()

    /**
     * The date when this specific category was issued.
     */
    val dateOfIssue: DateResult? get() = nativeImpl.dateOfIssue?.toDateResult()

    /**
     * Value equality on code and both dates. The native object itself is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrivingLicenseCategory) return false

        if (code != other.code) return false
        if (dateOfIssue != other.dateOfIssue) return false
        if (dateOfExpiry != other.dateOfExpiry) return false

        return true
    }

    /**
     * Hashes the same three fields as equals. Null dates contribute 0.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + code.hashCode()
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * The constructor is private, so instances come only from this factory, which is hidden
         * from Java callers.
         */
        @JvmSynthetic
        internal fun forNativeImpl(
            nativeImpl: NativeDrivingLicenseCategory
        ): DrivingLicenseCategory = DrivingLicenseCategory(nativeImpl)
    }
}
