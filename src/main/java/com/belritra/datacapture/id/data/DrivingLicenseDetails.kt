/*
 * Wraps a native driving license details object and reads its categories, endorsements and
 * restrictions through to it on every access, turning each native category into a
 * DrivingLicenseCategory each time. Equality and hashing use these read values rather than the
 * native reference. The constructor is private, so instances come only from forNativeImpl.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseDetails

class DrivingLicenseDetails private constructor(
    private val nativeImpl: NativeDrivingLicenseDetails
) {
    /**
     * List of driving license categories with vehicles.
     */
    val drivingLicenseCategories: List<DrivingLicenseCategory>
        get() = nativeImpl.drivingLicenseCategories.map { DrivingLicenseCategory.forNativeImpl(it) }

    /**
     * Information about vehicle which cannot be driven only some adaptations.
     */
    val endorsements: String?
        get() = nativeImpl.endorsements

    /**
     * Restrictions connected with driving of different vehicles.
     */
    val restrictions: String?
        get() = nativeImpl.restrictions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DrivingLicenseDetails) return false

        // Each read builds a new list, so this compares the lists element by element, in order.
        if (drivingLicenseCategories != other.drivingLicenseCategories) return false
        if (restrictions != other.restrictions) return false
        if (endorsements != other.endorsements) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + drivingLicenseCategories.hashCode()
        // Null restrictions or endorsements add 0, which keeps the hash consistent with equals
        // when both sides are null.
        result = 31 * result + (restrictions?.hashCode() ?: 0)
        result = 31 * result + (endorsements?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * This is the only way to create an instance, and it is internal to the module.
         */
        internal fun forNativeImpl(
            nativeImpl: NativeDrivingLicenseDetails
        ): DrivingLicenseDetails = DrivingLicenseDetails(nativeImpl)
    }
}
