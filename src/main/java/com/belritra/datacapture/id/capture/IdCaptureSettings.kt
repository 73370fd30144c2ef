/*
 * Public ID capture settings that keep no values of their own: every property reads and writes a
 * NativeIdCaptureSettings through an IdCaptureSettingsProxyAdapter delegate. Document lists and
 * the scanner type are converted between public and native forms on each access, and a missing
 * native list reads as empty. getProperty and setProperty give string-keyed access, sending
 * license key and licensee to dedicated native accessors and other keys to typed string, int or
 * bool storage. Equality and hashing compare the current native-backed values, including the pass
 * flag for every IdImageType.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

class IdCaptureSettings internal constructor(
    impl: NativeIdCaptureSettings
) : IdCaptureSettingsProxy {

    /**
     * All native access goes through this delegate, whose _impl returns the same native object
     * given to the constructor.
     */
    private val delegate = IdCaptureSettingsProxyAdapter(impl)

    /**
     * The public no-argument constructor starts from fresh native settings.
     */
    constructor() : this(NativeIdCaptureSettings.create())

    /** The [IdCaptureDocument]s that are accepted. */
    var acceptedDocuments: List<IdCaptureDocument>
        get() = _impl().getAcceptedDocuments()?.toPublicImpl() ?: emptyList()
        set(documents) = _impl().setAcceptedDocuments(documents.toNativeImpl())

    var anonymizationMode: IdAnonymizationMode
        get() = _impl().getAnonymizationMode()
        set(newValue) = _impl().setAnonymizationMode(newValue)

    /** Whether the back side of European driving licenses should be decoded. */
    var decodeBackOfEuropeanDrivingLicense: Boolean
        get() = _impl().shouldDecodeEuropeanDlBack()
        set(newValue) = _impl().setDecodeEuropeanDlBack(newValue)

    var rejectVoidedIds: Boolean
        get() = _impl().shouldRejectVoidedIds()
        set(newValue) = _impl().setRejectVoidedIds(newValue)

    /** The [IdCaptureDocument]s that are rejected. */
    var rejectedDocuments: List<IdCaptureDocument>
        get() = _impl().getRejectedDocuments()?.toPublicImpl() ?: emptyList()
        set(documents) = _impl().setRejectedDocuments(documents.toNativeImpl())

    /** The scanner type used by [IdCapture]. */
    var scannerType: IdCaptureScanner
        get() = _impl().getScannerType().toPublicImpl()
        set(newValue) = _impl().setScannerType(newValue.toNativeImpl())

    /**
     * Known keys use dedicated getters, and the two flag keys are read as booleans. Any other key
     * tries string, then int, then bool, and returns the first non-null value. If nothing is
     * stored under the key, it returns null.
     */
    fun getProperty(key: String): Any? {
        return when (key) {
            KEY_LICENSE_KEY -> _impl().getLicenseKey()
            KEY_LICENSEE -> _impl().getLicensee()
            KEY_LEGACY_VIEWFINDER,
            KEY_OVERLAY_ANIMATIONS -> _impl().getBoolProperty(key)
            else -> _impl().getStringProperty(key)
                ?: _impl().getIntProperty(key)
                ?: _impl().getBoolProperty(key)
        }
    }

    /**
     * The license key and licensee values are cast to String, so any other type throws
     * ClassCastException. Those keys then also reach the typed setter below. Values that are not
     * String, Int or Boolean are ignored without error.
     */
    fun setProperty(key: String, value: Any) {
        if (key == KEY_LICENSE_KEY) {
            _impl().setLicenseKey(value as String)
        } else if (key == KEY_LICENSEE) {
            _impl().setLicensee(value as String)
        }

        when (value) {
            is String -> _impl().setStringProperty(key, value)
            is Int -> _impl().setIntProperty(key, value)
            is Boolean -> _impl().setBoolProperty(key, value)
        }
    }

    /**
     * Returns the delegate's native object, which every property accessor above uses.
     */
    @NativeImpl
    override fun _impl(): NativeIdCaptureSettings = delegate._impl()

    @ProxyFunction
    override fun getShouldPassImageTypeToResult(type: IdImageType): Boolean =
        delegate.getShouldPassImageTypeToResult(type)

    @ProxyFunction
    override fun setShouldPassImageTypeToResult(type: IdImageType, value: Boolean) {
        delegate.setShouldPassImageTypeToResult(type, value)
    }

    /**
     * These keys get special handling in getProperty, and all four are compared in equals and
     * hashCode.
     */
    companion object {
        private const val KEY_LICENSE_KEY = "licenseKey"
        private const val KEY_LICENSEE = "licensee"
        private const val KEY_LEGACY_VIEWFINDER = "legacyIDCaptureViewfinderStyle"
        private const val KEY_OVERLAY_ANIMATIONS = "overlayAnimationsEnabled"
    }

    /**
     * Compares the live native-backed values at call time. Because the values sit in the native
     * object, the result between two instances can change after any setter call.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is IdCaptureSettings &&
                acceptedDocuments == other.acceptedDocuments &&
                rejectedDocuments == other.rejectedDocuments &&
                scannerType == other.scannerType &&
                anonymizationMode == other.anonymizationMode &&
                rejectVoidedIds == other.rejectVoidedIds &&
                decodeBackOfEuropeanDrivingLicense == other.decodeBackOfEuropeanDrivingLicense &&
                getProperty(KEY_LICENSE_KEY) == other.getProperty(KEY_LICENSE_KEY) &&
                getProperty(KEY_LICENSEE) == other.getProperty(KEY_LICENSEE) &&
                getProperty(KEY_LEGACY_VIEWFINDER) == other.getProperty(KEY_LEGACY_VIEWFINDER) &&
                getProperty(KEY_OVERLAY_ANIMATIONS) == other.getProperty(KEY_OVERLAY_ANIMATIONS) &&
                IdImageType.values().all {
                    // Every IdImageType must agree, so the pass flags count toward equality as a
                    // whole.
                    getShouldPassImageTypeToResult(it) == other.getShouldPassImageTypeToResult(it)
                }
    }

    /**
     * Folds the same values as equals, in the same order, with the 17/31 scheme, so equal settings
     * hash equally. A null property adds 0 through the nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + acceptedDocuments.hashCode()
        result = 31 * result + rejectedDocuments.hashCode()
        result = 31 * result + scannerType.hashCode()
        result = 31 * result + anonymizationMode.hashCode()
        result = 31 * result + rejectVoidedIds.hashCode()
        result = 31 * result + decodeBackOfEuropeanDrivingLicense.hashCode()
        result = 31 * result + getProperty(KEY_LICENSE_KEY).hashCode()
        result = 31 * result + getProperty(KEY_LICENSEE).hashCode()
        result = 31 * result + getProperty(KEY_LEGACY_VIEWFINDER).hashCode()
        result = 31 * result + getProperty(KEY_OVERLAY_ANIMATIONS).hashCode()
        // Follows the order of IdImageType.values(), matching the order equals checks.
        IdImageType.values().forEach {
            result = 31 * result + getShouldPassImageTypeToResult(it).hashCode()
        }
        return result
    }
}
