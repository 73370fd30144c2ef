package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeVehicleRestriction
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * A vehicle restriction of a driving license.
 */
class VehicleRestriction private constructor(private val nativeImpl: NativeVehicleRestriction) {

    /**
     * The code associated with the vehicle on this restriction.
     */
    val vehicleCode: String
        get() = nativeImpl.vehicleCode

    /**
     * Restricted category of vehicle.
     */
    val vehicleRestriction: String
        get() = nativeImpl.vehicleRestriction

    /**
     * The date on which this restriction was issued.
     */
    val dateOfIssue: DateResult
        get() = nativeImpl.dateOfIssue.toDateResult()

    /**
     * Equality compares the three values read from the native object, not the wrapped reference.
     * Two wrappers over different native objects with the same values are therefore equal.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        !is VehicleRestriction -> false
        else -> {
            vehicleCode == other.vehicleCode &&
                    vehicleRestriction == other.vehicleRestriction &&
                    dateOfIssue == other.dateOfIssue
        }
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, so equal restrictions share a hash. With every
        // field hash at 0 the result is 17*31^3 = 506447.
        var result = 17
        result = 31 * result + vehicleCode.hashCode()
        result = 31 * result + vehicleRestriction.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeVehicleRestriction) =
            VehicleRestriction(nativeImpl)
    }
}
