/*
 * Supplies the core module's license text under a fixed id, fetching it from the native license
 * info on each read.
 */
package com.belritra.datacapture.core.internal.sdk.license

import com.belritra.datacapture.core.internal.sdk.capture.NativeOpenSourceSoftwareLicenseInfo

class CoreLicenseTextProvider : ModuleLicenseTextProvider {

    override val id = "Core-Module"

    // provided by NativeOpenSourceSoftwareLicenseInfo
    override val licenseText: String
        get() = NativeOpenSourceSoftwareLicenseInfo.getLicenseText()
}
