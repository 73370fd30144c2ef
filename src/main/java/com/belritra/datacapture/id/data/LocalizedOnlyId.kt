package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

/**
 * A class containing information about the ID that is available only when it is recognized
 * with the [localizeOnlyMode] turned on.
 */
class LocalizedOnlyId private constructor(
    private val nativeImpl: NativeLocalizedOnlyId
) {
    /**
     * The location of the ID.
     */
    val location: Quadrilateral
        get() = nativeImpl.location

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so a subclass instance never compares equal.
        if (LocalizedOnlyId::class.java != other?.javaClass) return false

        other as LocalizedOnlyId

        // Location alone defines equality, and hashCode below uses only location to stay
        // consistent with it.
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        return location.hashCode()
    }

    companion object {
        internal fun forNativeImpl(
            nativeImpl: NativeLocalizedOnlyId
        ) = LocalizedOnlyId(nativeImpl)
    }
}
