/*
 * Supplies the ID module's license text under the fixed id "Id-Module". The text is fetched from
 * native code on every read rather than stored.
 */
package com.belritra.datacapture.id.internal.sdk.license

import com.belritra.datacapture.core.internal.sdk.license.ModuleLicenseTextProvider
import com.belritra.datacapture.id.internal.module.capture.NativeIdOpenSourceSoftwareLicenseInfo

class IdLicenseTextProvider : ModuleLicenseTextProvider {

    override val id: String = "Id-Module"
    override val licenseText: String
        get() = NativeIdOpenSourceSoftwareLicenseInfo.getLicenseText()
}
