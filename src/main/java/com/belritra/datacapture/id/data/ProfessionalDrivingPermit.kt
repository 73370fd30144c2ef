/*
 * Wraps a native professional driving permit, converting its expiry date to a DateResult on each
 * read and passing its codes through. Two wrappers around different native objects are equal when
 * their dates and codes match.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeProfessionalDrivingPermit
import com.belritra.datacapture.id.internal.module.toDateResult

class ProfessionalDrivingPermit private constructor(
    private val nativeImpl: NativeProfessionalDrivingPermit
) {
    /**
     * The permit expiry date.
     */
    val dateOfExpiry: DateResult
        get() = nativeImpl.dateOfExpiry.toDateResult()

    /**
     * The issued professional driving permit codes.
     */
    val codes: List<String>
        get() = nativeImpl.codes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfessionalDrivingPermit) return false

        if (dateOfExpiry != other.dateOfExpiry) return false
        // This is a list comparison, so the order of codes and any repeated codes affect equality.
        if (codes != other.codes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + codes.hashCode()
        return result
    }

    companion object {
        /**
         * The constructor is private, so this internal factory is the only way to build an
         * instance.
         */
        internal fun forNativeImpl(
            nativeImpl: NativeProfessionalDrivingPermit
        ) = ProfessionalDrivingPermit(nativeImpl)
    }
}
